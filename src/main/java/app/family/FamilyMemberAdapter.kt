/*
 * Shows a family's members in a RecyclerView: `loadMembers` requests the member list for `userId`
 * from `FamilyApiImpl`, and `applyMembers` swaps the whole list in and refreshes every row. Until
 * that first successful response the list is empty, so no rows appear. Each bind fills a
 * `MemberViewHolder` with the avatar, the avatar frame, the role badge and a styled name. The
 * frame is loaded either as an SVGA animation or as a plain image. Tapping a row opens that
 * member's user page.
 */
package app.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gift.action.PageLauncher
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.family.FamilyApiImpl
import com.prilelor.livevoice.model.family.FamilyMember
import com.prilelor.livevoice.ui.view.common.FamilyRoleItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.textview.NenoRobotoBoldTextView
import io.reactivex.functions.Consumer

class FamilyMemberAdapter(private val userId: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds untyped elements that `bindMember` casts to `FamilyMember`, so a response whose data
     * holds anything else fails at bind time, not when it arrives.
     */
    private var members: List<*> = ArrayList<Any?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemberViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(IdResources.familyMemberItem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMember(holder as MemberViewHolder, position)
    }

    override fun getItemCount(): Int {
        return members.size
    }

    /**
     * Every view is set on both branches of each check because holders are recycled and would
     * otherwise keep values from an earlier member.
     */
    private fun bindMember(holder: MemberViewHolder, position: Int) {
        val member = members[position] as FamilyMember
        val context = holder.itemView.context
        ImageLoader.loadKeyedUrl(context, member.avatar, holder.avatar)
        if (CommonUtils.isSvgaUrl(member.wearFrameUrl)) {
            // The tag records which URL this holder wants, so the asynchronous callback below can
            // tell whether the holder was rebound before loading finished.
            holder.frame.setTag(member.wearFrameUrl)
            holder.frame.stopAnimation()
            SvgaLoader.loadSvgaFromUrl(
                context!!,
                member.wearFrameUrl,
                object : SvgaLoader.LoadListener {
                    override fun loadFinished(
                        svgaVideoEntity: SVGAVideoEntity,
                        svgaDynamicEntity: SVGADynamicEntity
                    ) {
                        // A recycled holder now showing another member, or one switched to the
                        // static-image branch with its tag cleared, drops this late result instead
                        // of showing the wrong frame.
                        if (holder.frame.getTag() != member.wearFrameUrl) {
                            return
                        }
                        // Dynamic images are applied only when the member has a non-empty
                        // `frameProperties` list.
                        if (member.frameProperties != null && member.frameProperties!!.size > 0) {
                            SvgaLoader.applyDynamicImages(
                                context,
                                svgaDynamicEntity,
                                member.frameProperties,
                                0
                            )
                        }
                        holder.frame.setVisibility(View.VISIBLE)
                        holder.frame.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                        holder.frame.startAnimation()
                    }

                    override fun loadFailed() {
                    }
                })
        } else {
            // Stops any animation left from a previous bind. Clearing the tag makes any SVGA load
            // still pending for this holder fail the tag check above.
            holder.frame.stopAnimation()
            holder.frame.setVisibility(View.INVISIBLE)
            holder.frame.setTag(null)
            ImageLoader.loadKeyedUrl(context, member.wearFrameUrl, holder.frame)
        }

        // A role of 0 hides the badge with `GONE`, so it takes no space in the row.
        if (member.role != 0) {
            holder.role.setRole(member.role)
            holder.role.setVisibility(View.VISIBLE)
        } else {
            holder.role.setVisibility(View.GONE)
        }

        // A `colorNameType` of 2 draws the name with a drawable, and 1 draws gold text. Any other
        // value, or a null `apiSvip`, leaves the name as normal text.
        if (member.apiSvip?.colorNameType == 2) {
            holder.name.setNeedDrawable(true)
        } else {
            holder.name.setNeedDrawable(false)
            if (member.apiSvip?.colorNameType == 1) {
                holder.name.setDrawGoldText()
            } else {
                holder.name.setNormalText()
            }
        }

        holder.name.setText(member.username)
        holder.itemView.setOnClickListener { v: View? ->
            PageLauncher.openUserPage(
                context,
                member.uid,
                "family_home",
                member.avatar
            )
        }
    }

    /**
     * Without a `userId` no request is made and the list stays as it is. A failed request is only
     * printed, and the current rows are kept.
     */
    @Synchronized
    fun loadMembers() {
        if (userId == null) {
            return
        }
        FamilyApiImpl.get().viewMember(userId)
            .subscribe(Consumer { result: BasicResponse<*>? -> this.applyMembers(result) },
                Consumer { throwable: Throwable -> this.logError(throwable) })
    }

    /**
     * A null response or null data keeps the current list. Otherwise the data replaces it
     * wholesale and every row is rebound.
     */
    private fun applyMembers(response: BasicResponse<*>?) {
        if (response == null || response.data == null) {
            return
        }
        members = (response.data as List<*>)
        notifyDataSetChanged()
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Looks up each child view once per holder rather than on every bind.
     */
    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(ResourceIds2.memberAvatar)
        val frame: SVGAImageView = itemView.findViewById<SVGAImageView>(ResourceIds2.memberFrame)
        val name: NenoRobotoBoldTextView =
            itemView.findViewById<NenoRobotoBoldTextView>(ResourceIds2.memberName)
        val role: FamilyRoleItemView = itemView.findViewById<FamilyRoleItemView>(ResourceIds2.memberRole)
    }
}
