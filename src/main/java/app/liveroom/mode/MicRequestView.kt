/*
 * Shows a room's mic-request queue in a list and lets the user submit or withdraw their own
 * request for a given seat. On construction it inflates the layout, then loads queue data for the
 * current room from VoiceRoomState. That response sets the local committed flag, the shared
 * RoomState2 active flag and the button style. Clicking the button sends a request whose type
 * follows committed; on success it flips RoomState2 and dismisses the owning dialog. Both network
 * calls are skipped while no room is set.
 */
package app.liveroom.mode

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.garsavel.apply.MicApplyAdapter
import app.ui.binding2.LoadingListBinding
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomRequestMicData
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.livevoice.utils.retrofit.BasicResponse

class MicRequestView(context: Context, requestPosition : Int, dialogUtil : DialogHelper) : LinearLayout(
    context) {
    private lateinit var binding: LoadingListBinding
    /**
     * Null until the queue load succeeds; the button style is only applied after that load, and a
     * click while still null sends type 1, the same as the uncommitted case.
     */
    private var committed: Boolean? = null
    /**
     * Seat index passed unchanged to requestMic and to the adapter.
     */
    private var requestPosition: Int = requestPosition
    private var dialogUtil: DialogHelper? = dialogUtil
    private fun initViews(context: Context) {
        binding = LoadingListBinding.inflate(LayoutInflater.from(context), this, true)
        val mLayoutManager2 = LinearLayoutManager(context)
        mLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        binding.list.layoutManager = mLayoutManager2
        binding.list.setHasFixedSize(true)

        val adapter = MicApplyAdapter()
        binding.list.swapAdapter(adapter, false)
        binding.emptyTitle.setOnClickListener {
            if (VoiceRoomState.instance.room == null) {
                return@setOnClickListener
            }
            RoomApiImpl.get()
                .requestMic(
                    VoiceRoomState.instance.room!!.id,
                    if (committed == true) 2 else 1,
                    requestPosition
                )
                .subscribe({
                    if (!TextUtils.isEmpty(it.message)){
                        ToastUtils.showShort(context, it.message)
                    }
                    // On success RoomState2 becomes the inverse of the previous committed value;
                    // committed itself is left unchanged here, and the dialog is closed right
                    // after.
                    if (it.isOk) {
                        if (committed == true){
                            RoomState2.getInstance().setActive(false)
                        }else{
                            RoomState2.getInstance().setActive(true)
                        }
                        dialogUtil?.dismiss()
                    }
                },
                    {
                        it.printStackTrace()
                    })
        }
        if (VoiceRoomState.instance.room != null) {
            RoomApiImpl.get()
                .getRequestMicDatas(VoiceRoomState.instance.room!!.id)
                .subscribe({
                    if (it.isOk) {
                        // The rank is substituted into the rankFormat string and the result is
                        // parsed as HTML, so the format may carry markup; a null or empty rank
                        // hides the label.
                        if (!TextUtils.isEmpty(it.data?.rank)){
                            val rankText = String.format(
                                context.getString(ResourceIds3.rankFormat),
                                it.data?.rank
                            )
                            binding.retryLabel.text = Html.fromHtml(rankText)
                            binding.retryLabel.visibility = View.VISIBLE
                        }else{
                            binding.retryLabel.visibility = View.GONE
                        }
                        // A missing data object or committed field counts as not committed, both
                        // locally and in RoomState2.
                        committed = it.data?.committed ?: false
                        RoomState2.getInstance().setActive(it.data?.committed ?: false)
                        updateCommitButton()
                        // A null list counts as size 0; with at least one entry errorRow is shown,
                        // with none headerRow is shown instead, and contentRow is hidden either
                        // way.
                        val listSize = it.data?.list?.size ?: 0
                        if (listSize > 0) {
                            binding.errorRow.visibility = View.VISIBLE
                            binding.contentRow.visibility = View.GONE
                            binding.headerRow.visibility = View.GONE
                        }else{
                            binding.errorRow.visibility = View.GONE
                            binding.contentRow.visibility = View.GONE
                            binding.headerRow.visibility = View.VISIBLE
                        }
                        binding.retryTitle.text = it.data?.title
                        adapter.setData(it.data?.list, requestPosition, it.data?.desc)
                        // The commit button is hidden for users who pass the level-3 access check
                        // and shown to everyone else.
                        if (LevelPermissions.canAccess(LevelPermissions.getLevel3())){
                            binding.emptyTitle.visibility = View.GONE
                        }else{
                            binding.emptyTitle.visibility = View.VISIBLE
                        }
                    }
                },
                    {
                        it.printStackTrace()
                    })
        }

    }

    /**
     * Picks background, text color and label from committed; null is styled the same as false.
     */
    private fun updateCommitButton() {
        if (committed == true) {
            binding.emptyTitle.setBackgroundResource(ResourceIds.bgCommitted)
            binding.emptyTitle.setTextColor(context.getColor(ColorRes.textCommitted))
            binding.emptyTitle.text = context.getString(ResourceIds3.commitDone)
        } else {
            binding.emptyTitle.setBackgroundResource(ResourceIds.bgPending)
            binding.emptyTitle.setTextColor(context.getColor(ColorRes.textPending))
            binding.emptyTitle.text = context.getString(ResourceIds3.commitLabel)
        }
    }

    /**
     * Runs after the property initializers above, so requestPosition and dialogUtil are already
     * set when initViews uses them.
     */
    init {
        CommonUtils.logDebug("MicPositionDebug", "RequestPostion: $requestPosition")
        initViews(context)
    }
}
