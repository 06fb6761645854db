/*
 * Binds a chat message that carries a relationship invite. bindItem casts the item to ChatInfo,
 * and bindInfo sets the time divider, marks which side sent the message, parses messageData into a
 * relation object and shows either a status badge or accept and reject buttons. A button click
 * calls UserApiImpl.bdImInvite. On an ok response the relation's status is changed, written back
 * as JSON into the message's custom data and saved through InstanceHolder.updateMessageData. Only
 * after that save succeeds is the adapter told its data changed, so the row can be bound again
 * with the new status.
 */
package chat.card

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.uikit.util.TypeFaceUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import app.callback.ImCallbacks
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.singleton.InstanceHolder

class RelationCardViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private val timeDivider: View = itemView.findViewById(R.id.time_divider)
    private val timeText: TextView = itemView.findViewById(R.id.time_text)

    private val selfIndicator: View = itemView.findViewById(R.id.self_indicator)
    private val otherIndicator: View = itemView.findViewById(R.id.other_indicator)

    private val selfAvatar: ImageView = itemView.findViewById(R.id.self_avatar)
    private val placeholderSelf: View = itemView.findViewById(R.id.self_placeholder)
    private val otherAvatar: ImageView = itemView.findViewById(R.id.other_avatar)
    private val placeholderOther: View = itemView.findViewById(R.id.other_placeholder)

    private val actionsContainer: RelativeLayout = itemView.findViewById(R.id.actions_container)
    private val actionButtonsRow: LinearLayout = itemView.findViewById(R.id.action_buttons_row)
    private val titleText: TextView = itemView.findViewById(R.id.relation_title)
    private val contentText: TextView = itemView.findViewById(R.id.relation_content)
    private val statusText: TextView = itemView.findViewById(R.id.relation_status)
    private val acceptButton: TextView = itemView.findViewById(R.id.accept_button)
    private val rejectButton: TextView = itemView.findViewById(R.id.reject_button)

    /**
     * Status codes compared with relation.status; the accept and reject calls send the same values
     * as the strings "1" and "2".
     */
    private val PENDING = 0
    private val ACCEPT = 1
    private val REJECT = 2

    /**
     * On a null chatInfo no view changes. The positions and extra strings are passed along by
     * bindItem and are not read here.
     */
    fun bindInfo(adapter: BaseCardAdapter?, chatInfo: ChatInfo?, i: Int, i2: Int, vararg strArr: String?) {
        if (chatInfo != null) {
            val context = itemView.context
            if (chatInfo.isDisplayTime == true) {
                timeDivider.visibility = View.VISIBLE
                // timeStamp is multiplied by 1000 before formatting, e.g. 1,234 becomes 1,234,000.
                timeText.text = CommonUtils.formatChatTime(chatInfo.timeStamp * 1000)
            } else {
                timeDivider.visibility = View.GONE
            }
            // Both avatars stay visible and both placeholders hidden in either branch; only the
            // side indicator changes. userIcon is loaded into selfAvatar for own messages and into
            // otherAvatar otherwise, and the other image is left as the view already had it.
            if (chatInfo.isSelf == true) {
                otherIndicator.visibility = View.INVISIBLE
                selfIndicator.visibility = View.VISIBLE
                selfAvatar.visibility = View.VISIBLE
                placeholderSelf.visibility = View.GONE
                otherAvatar.visibility = View.VISIBLE
                placeholderOther.visibility = View.GONE
                ImageLoader.loadKeyedUrl(context, chatInfo.userIcon, selfAvatar)
            } else {
                otherIndicator.visibility = View.VISIBLE
                selfIndicator.visibility = View.INVISIBLE
                selfAvatar.visibility = View.VISIBLE
                placeholderSelf.visibility = View.GONE
                otherAvatar.visibility = View.VISIBLE
                placeholderOther.visibility = View.GONE
                ImageLoader.loadKeyedUrl(context, chatInfo.userIcon, otherAvatar)
            }
            
            // The buttons and the badge are both hidden first. A row with no messageData therefore
            // shows neither, and a reused row does not keep what a previous item showed.
            actionButtonsRow.visibility = View.GONE
            statusText.visibility = View.GONE
            
            if (chatInfo.messageData != null) {
                // The non-null assertion rests on the check just above.
                val relation = CustomIMBuilder.parseRelationMessage(chatInfo.messageData!!)
                titleText.text = relation.title
                contentText.text = relation.content
                
                // An invite counts as expired once a day has passed since inviteExpired
                val isExpired = System.currentTimeMillis() - relation.inviteExpired >= 86400000
                
                if (relation.status == PENDING) {
                    statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf")
                    // Example: if 90,000,000 ms have passed since inviteExpired, then 90,000,000 ≥
                    // 86,400,000, so a still-PENDING invite shows the expired text and background.
                    if (isExpired) {
                        statusText.setText(ResourceIds3.expiredText)
                        statusText.setBackgroundResource(ResourceIds.expiredBg)
                    } else {
                        statusText.setText(ResourceIds3.pendingText)
                        statusText.setBackgroundResource(ResourceIds.pendingBg)
                    }
                    // Pending and expired share one text colour; only their text and background
                    // differ.
                    statusText.setTextColor(context.resources.getColor(R.color.status_pending_text))
                } else if (relation.status == ACCEPT) {
                    statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf")
                    statusText.setText(ResourceIds3.acceptedText)
                    statusText.setTextColor(context.resources.getColor(ColorRes.acceptedColor))
                    statusText.setBackgroundResource(ResourceIds.acceptedBg)
                } else if (relation.status == REJECT) {
                    statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf")
                    statusText.setText(ResourceIds3.rejectedText)
                    statusText.setTextColor(context.resources.getColor(ColorRes.rejectedColor))
                    statusText.setBackgroundResource(ResourceIds.rejectedBg)
                }
                
                // Only the receiver of a pending, unexpired invite gets the accept/reject buttons
                if (chatInfo.isSelf == true || (relation.status != PENDING || (relation.status == PENDING && isExpired))) {
                    // Reached by the sender of any invite, and by the receiver when the status is
                    // not PENDING or the invite has expired; e.g. the receiver of an ACCEPT invite
                    // sees the accepted badge.
                    actionButtonsRow.visibility = View.GONE
                    statusText.visibility = View.VISIBLE
                } else {
                    actionButtonsRow.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    
                    // Listeners are set again on every bind where the buttons show, replacing the
                    // earlier ones, so each click acts on the relation and chatInfo of the current
                    // item.
                    acceptButton.setOnClickListener {
                        // A missing fromUid or inviteId is sent as an empty string.
                        val fromUid = relation.fromUid ?: ""
                        val inviteId = relation.inviteId ?: ""
                        val willResponse = UserApiImpl.bdImInvite(fromUid, inviteId, "1")
                        // An error from the request only prints a stack trace, and the row stays
                        // as it was.
                        willResponse.subscribe({ relationBasicResponse ->
                            if (!TextUtils.isEmpty(relationBasicResponse?.message)) {
                                // Any message from the server is shown whether or not the response
                                // is ok; the reject handler shows none.
                                ToastUtils.showShort(context, relationBasicResponse?.message ?: "")
                            }
                            if (relationBasicResponse != null && relationBasicResponse.isOk) {
                                // relation is the object captured at bind time, so its new status
                                // is what gets serialized into customData.data.
                                relation.status = ACCEPT
                                chatInfo.messageData?.customData?.data = Gson().toJson(relation)
                                // onFailed does nothing, so after a failed save the list is not
                                // refreshed even though relation already holds the new status.
                                InstanceHolder.getInstance().updateMessageData(chatInfo, object : ImCallbacks.SendCallback {
                                    override fun onFailed(errorCode: Int, desc: String?) {}
                                    override fun onSuccess() {
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                            }
                        }, { throwable -> throwable.printStackTrace() })
                    }
                    
                    rejectButton.setOnClickListener {
                        val fromUid = relation.fromUid ?: ""
                        val inviteId = relation.inviteId ?: ""
                        // Same flow as accept, with "2" and status REJECT.
                        val willResponse = UserApiImpl.bdImInvite(fromUid, inviteId, "2")
                        willResponse.subscribe({ relationBasicResponse ->
                            if (relationBasicResponse != null && relationBasicResponse.isOk) {
                                relation.status = REJECT
                                chatInfo.messageData?.customData?.data = Gson().toJson(relation)
                                InstanceHolder.getInstance().updateMessageData(chatInfo, object : ImCallbacks.SendCallback {
                                    override fun onFailed(errorCode: Int, desc: String?) {}
                                    override fun onSuccess() {
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                            }
                        }, { throwable -> throwable.printStackTrace() })
                    }
                }
            }
        }
    }

    override fun bindItem(
        baseCardAdapter: BaseCardAdapter?,
        obj: Any?,
        i: Int,
        i2: Int,
        vararg strArr: String?
    ) {
        // A null obj goes through as null; a non-null item that is not a ChatInfo makes the cast
        // throw ClassCastException.
        bindInfo(baseCardAdapter, obj as ChatInfo?, i, i2, *strArr)
    }
}
