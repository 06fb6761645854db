/*
 * Binds one chat row that carries a relation card. It picks the self or other side, then parses
 * the message payload to draw an invite, privilege, level-up or medal card. bindItem forwards to
 * bindFriendInfo, which first hides every optional section and then lets the branch for the parsed
 * message type show what it needs; bindPrivileges fills the grid list set up in init. For a
 * pending, unexpired invite from the other side, the accept and reject buttons call the relation
 * API, write the new status back into the message JSON, store it through InstanceHolder and
 * refresh the adapter through AcceptRelationCallback or RejectRelationCallback.
 */
package com.pelvefen.masti.ui.view.card.chatcard

import action.ActionRouter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.ui.adatper.RelationPrivilegeAdapter
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.im.model.base.CustomRelation
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.util.TypeFaceUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import io.reactivex.functions.Consumer
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.singleton.InstanceHolder

class ChatCardFriendItem(itemView: View) : BaseCardItemViewHolder(itemView) {

    private val timeContainer = itemView.findViewById<View>(R.id.chat_time_layout)
    private val timeText = itemView.findViewById<TextView>(R.id.chat_time_text)

    private val selfContainer = itemView.findViewById<View>(R.id.self_container)
    private val otherContainer = itemView.findViewById<View>(R.id.other_container)

    private val selfAvatarView = itemView.findViewById<ImageView>(R.id.self_avatar)
    private val extraContainer = itemView.findViewById<View>(R.id.extra_container)
    private val otherAvatarView = itemView.findViewById<ImageView>(R.id.other_avatar)
    private val sideContainer = itemView.findViewById<View>(R.id.side_container)
    private val cardLayout = itemView.findViewById<RelativeLayout>(R.id.card_layout)
    private val titleText = itemView.findViewById<TextView>(R.id.title_text)
    private val subtitleText = itemView.findViewById<TextView>(R.id.subtitle_text)

    /**
     * These three images are filled from the parsed relation payload, not from the ChatInfo sender
     * fields.
     */
    private val fromAvatarView = itemView.findViewById<ImageView>(R.id.from_avatar)
    private val toAvatarView = itemView.findViewById<ImageView>(R.id.to_avatar)
    private val relationIconView = itemView.findViewById<ImageView>(R.id.relation_icon)

    /**
     * Only an incoming invite that is still pending and unexpired shows this layout; every other
     * case hides it behind statusText.
     */
    private val acceptRejectLayout = itemView.findViewById<LinearLayout>(R.id.accept_reject_layout)
    private val rejectButton = itemView.findViewById<TextView>(R.id.reject_button)
    private val acceptButton = itemView.findViewById<TextView>(R.id.accept_button)
    private val statusText = itemView.findViewById<TextView>(R.id.status_text)

    /**
     * Holds privilegeList; it stays hidden unless bindPrivileges finds at least one privilege.
     */
    private val privilegeLayout = itemView.findViewById<LinearLayout>(R.id.privilege_layout)

    private val levelLayout = itemView.findViewById<LinearLayout>(R.id.level_layout)
    private val lowerLevelText = itemView.findViewById<TextView>(R.id.lower_level_text)
    private val currentLevelText = itemView.findViewById<TextView>(R.id.current_level_text)

    private val actionLayout = itemView.findViewById<RelativeLayout>(R.id.action_layout)

    private val medalLayout = itemView.findViewById<View>(R.id.medal_layout)

    private val privilegeHint = itemView.findViewById<TextView>(R.id.privilege_hint)

    /**
     * Values compared against relationData.status; any other status leaves statusText with
     * whatever styling it had before.
     */
    private val statusPending = 0
    private val statusAccepted = 1
    private val statusRejected = 2

    /**
     * Values compared against relationData.messageType; any other type gets only the reset layout
     * plus the avatars and relation icon.
     */
    private val typeInvite = 1
    private val typePrivilege = 2
    private val typeLevel = 3
    private val typeMedal = 4

    private val privilegeList = itemView.findViewById<RecyclerView>(R.id.privilege_list)

    /**
     * A three-column grid that cannot scroll vertically lets the privilege list sit inside a
     * scrolling chat row without taking touch scrolls. Fixed size stops item changes from relaying
     * out the list itself.
     */
    init {
        val context = itemView.context
        privilegeList.layoutManager = NonScrollingGridLayoutManager(context)
        privilegeList.setHasFixedSize(true)
    }

    /**
     * Shows the privilege grid only when the list has one or more entries, so a null or empty list
     * leaves the layout hidden by the reset in bindFriendInfo. Each call builds a new adapter and
     * swaps it in with removeAndRecycleExistingViews true, so rows from a previously bound card
     * are dropped.
     */
    private fun bindPrivileges(context: Context, relation: CustomRelation?) {
        val privilegeCount = relation?.privileges?.size ?: 0
        if (privilegeCount > 0) {
            privilegeLayout.visibility = View.VISIBLE
            val privilegeAdapter = RelationPrivilegeAdapter(relation?.privileges)
            privilegeList.swapAdapter(privilegeAdapter, true)
        }
    }

    override fun bindItem(
        adapter: BaseCardAdapter?,
        itemInfo: Any?,
        position: Int,
        columnIndex: Int,
        callbacks: Array<String>
    ) {
        // The cast turns a null item into a null ChatInfo, which bindFriendInfo skips; a non-null
        // item of another type throws ClassCastException. The spread passes the array on as the
        // vararg.
        bindFriendInfo(adapter, itemInfo as ChatInfo?, position, columnIndex, *callbacks)
    }

    fun bindFriendInfo(
        adapter: BaseCardAdapter?,
        itemInfo: ChatInfo?,
        position: Int,
        columnIndex: Int,
        vararg callbacks: String
    ) {
        // A null item leaves the recycled views exactly as the last bind set them.
        if (itemInfo != null) {
            val context = itemView.context

            if (itemInfo.isDisplayTime == true) {
                timeContainer.visibility = View.VISIBLE
                // timeStamp is multiplied by 1000 before formatting; for example, 1,000 becomes
                // 1,000,000.
                timeText.text = CommonUtils.formatChatTime(itemInfo.timeStamp * 1000)
            } else {
                timeContainer.visibility = View.GONE
            }

            // The own message shows selfContainer and hides the other side with INVISIBLE rather
            // than GONE, so the hidden side still takes up its space. Both avatar views are made
            // visible here because the privilege and level branches hide them later.
            if (itemInfo.self == true) {
                otherContainer.visibility = View.INVISIBLE
                selfContainer.visibility = View.VISIBLE
                selfAvatarView.visibility = View.VISIBLE
                extraContainer.visibility = View.GONE
                otherAvatarView.visibility = View.VISIBLE
                sideContainer.visibility = View.GONE
                ImageLoader.loadKeyedUrl(context, itemInfo.userIcon, selfAvatarView)
            } else {
                otherContainer.visibility = View.VISIBLE
                selfContainer.visibility = View.INVISIBLE
                selfAvatarView.visibility = View.VISIBLE
                extraContainer.visibility = View.GONE
                otherAvatarView.visibility = View.VISIBLE
                sideContainer.visibility = View.GONE
                ImageLoader.loadKeyedUrl(context, itemInfo.userIcon, otherAvatarView)
            }
            // Recycled holders keep the state of the card they showed last, so every optional
            // section is hidden here. Each branch below turns on only the parts it needs; without
            // this reset, a level card could, for example, keep an earlier invite's buttons.
            acceptRejectLayout.visibility = View.GONE
            statusText.visibility = View.GONE
            privilegeLayout.visibility = View.GONE
            subtitleText.visibility = View.GONE
            levelLayout.visibility = View.GONE
            actionLayout.visibility = View.VISIBLE
            medalLayout.visibility = View.GONE
            privilegeHint.visibility = View.GONE

            CommonUtils.logDebug("FriendDebug", "Friend Data")
            val messageData = itemInfo.messageData
            if (messageData != null) {
                // The relation fields below, including status, are read from the message payload
                // each time the row is bound. The status and JSON written back by the button
                // handlers are therefore what later binds show.
                val relationData = CustomIMBuilder.parseRelationMessage(messageData)
                ImageLoader.loadRoundedUrlWithContext(
                    context,
                    relationData.fromAvatar,
                    ResourceIds.default_avatar,
                    fromAvatarView
                )
                ImageLoader.loadRoundedUrlWithContext(
                    context,
                    relationData.toAvatar,
                    ResourceIds.default_avatar,
                    toAvatarView
                )
                ImageLoader.loadKeyedUrl(context, relationData.relationIcon, relationIconView)
                val messageType = relationData.messageType
                if (messageType == typeInvite) {
                    // An invite counts as expired once a full day has passed
                    var isExpired = false
                    // inviteExpired is used as an epoch-millisecond value. If it lies 90,000,000
                    // ms before now, the difference is at least 86,400,000 and the invite counts
                    // as expired.
                    val expiredMillis =
                        System.currentTimeMillis() - relationData.inviteExpired
                    if (expiredMillis >= 24 * 60 * 60 * 1000) {
                        isExpired = true
                    }
                    titleText.setText(ResourceIds3.relation_invite_title)
                    titleText.setTextColor(context.resources.getColor(R.color.invite_title_color))
                    subtitleText.setText(ResourceIds3.relation_invite_subtitle)
                    subtitleText.visibility = View.VISIBLE
                    cardLayout.setBackgroundResource(ResourceIds.relation_card_background)
                    val theStatus = relationData.status
                    // A pending invite uses the regular font and reads expired or pending.
                    // Accepted and rejected invites use the medium font with their own text,
                    // colour and background.
                    if (theStatus == statusPending) {
                        statusText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf"))
                        if (isExpired) {
                            statusText.setText(ResourceIds3.relation_invite_expired)
                        } else {
                            statusText.setText(ResourceIds3.relation_invite_pending)
                        }
                        statusText.setTextColor(context.resources.getColor(R.color.status_pending_text_color))
                        statusText.setBackgroundResource(ResourceIds.status_pending_background)
                    } else if (theStatus == statusAccepted) {
                        statusText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"))
                        statusText.setText(ResourceIds3.relation_invite_accepted)
                        statusText.setTextColor(context.resources.getColor(ColorRes.relation_text_color))
                        statusText.setBackgroundResource(ResourceIds.status_accepted_background)
                    } else if (theStatus == statusRejected) {
                        statusText.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"))
                        statusText.setText(ResourceIds3.relation_invite_rejected)
                        statusText.setTextColor(context.resources.getColor(ColorRes.relation_text_color))
                        statusText.setBackgroundResource(ResourceIds.status_rejected_background)
                    }

                    // The sender never gets buttons and always sees the status label.
                    if (itemInfo.self == true) {
                        acceptRejectLayout.visibility = View.GONE
                        statusText.visibility = View.VISIBLE
                    } else {
                        if (relationData.status == statusPending) {
                            if (relationData.status == statusPending && isExpired) {
                                acceptRejectLayout.visibility = View.GONE
                                statusText.visibility = View.VISIBLE
                            } else {
                                acceptRejectLayout.visibility = View.VISIBLE
                                statusText.visibility = View.GONE

                                // The listener is replaced on every bind, so it captures this
                                // bind's relationData and itemInfo. Passing "1" to handleRelation
                                // accepts the invite, while the reject button passes "-1".
                                acceptButton.setOnClickListener {
                                    val relationType = relationData.relationType
                                    val inviteId = relationData.inviteId ?: ""
                                    val apiResult =
                                        UserApiImpl.handleRelation(relationType, inviteId, "1")
                                    apiResult.subscribe(
                                        object : Consumer<BasicResponse<Any>?> {
                                            @Throws(Exception::class)
                                            override fun accept(response: BasicResponse<Any>?) {
                                                // Any non-empty server message is shown as a toast
                                                // whether or not the call succeeded.
                                                if (!TextUtils.isEmpty(response?.message)) {
                                                    val message = response?.message ?: ""
                                                    ToastUtils.showShort(context, message)
                                                }
                                                if (response != null && response.isOk) {
                                                    // The status is changed before serialising so that
                                                    // the stored JSON carries "accepted"; the next bind
                                                    // then parses it, shows the status label and hides
                                                    // the buttons.
                                                    relationData.status = statusAccepted
                                                    val customIMData =
                                                        itemInfo?.messageData
                                                    customIMData?.customData?.setData(
                                                        Gson().toJson(relationData)
                                                    )
                                                    // Stores the edited message; on success
                                                    // AcceptRelationCallback calls notifyDataSetChanged
                                                    // so the row is bound again with the new status.
                                                    InstanceHolder.getInstance().updateMessageData(
                                                        itemInfo,
                                                        AcceptRelationCallback(adapter)
                                                    )
                                                }
                                            }
                                        },
                                        object : Consumer<Throwable> {
                                            @Throws(Exception::class)
                                            override fun accept(throwable: Throwable) {
                                                // A failed request only prints the stack trace, so
                                                // the buttons stay visible and the user can tap
                                                // again.
                                                throwable.printStackTrace()
                                            }
                                        }
                                    )
                                }
                                rejectButton.setOnClickListener {
                                    val relationType = relationData.relationType
                                    val inviteId = relationData.inviteId ?: ""
                                    val apiResult =
                                        UserApiImpl.handleRelation(relationType, inviteId, "-1")
                                    apiResult.subscribe(
                                        object : Consumer<BasicResponse<Any>?> {
                                            @Throws(Exception::class)
                                            override fun accept(response: BasicResponse<Any>?) {
                                                // This handler shows no toast; only a successful
                                                // response marks the invite rejected and saves the
                                                // message.
                                                if (response != null && response.isOk) {
                                                    relationData.status = statusRejected
                                                    val customIMData =
                                                        itemInfo?.messageData
                                                    customIMData?.customData?.setData(
                                                        Gson().toJson(relationData)
                                                    )
                                                    // On success RejectRelationCallback refreshes the
                                                    // list, and the row is then redrawn with the
                                                    // rejected label.
                                                    InstanceHolder.getInstance().updateMessageData(
                                                        itemInfo,
                                                        RejectRelationCallback(adapter)
                                                    )
                                                }
                                            }
                                        },
                                        object : Consumer<Throwable> {
                                            @Throws(Exception::class)
                                            override fun accept(throwable: Throwable) {
                                                throwable.printStackTrace()
                                            }
                                        }
                                    )
                                }
                            }
                        } else {
                            // An accepted or rejected incoming invite only shows its status label,
                            // styled by the branch above.
                            acceptRejectLayout.visibility = View.GONE
                            statusText.visibility = View.VISIBLE
                        }
                    }
                } else if (messageType == typePrivilege) {
                    cardLayout.setBackgroundResource(ResourceIds.privilege_card_background)
                    titleText.setText(ResourceIds3.relation_privilege_title)
                    titleText.setTextColor(context.resources.getColor(ColorRes.relation_text_color))
                    // Privilege and level-up cards hide both chat avatars and show the extra and
                    // side containers instead.
                    selfAvatarView.visibility = View.GONE
                    extraContainer.visibility = View.VISIBLE
                    otherAvatarView.visibility = View.GONE
                    sideContainer.visibility = View.VISIBLE
                    privilegeHint.visibility = View.VISIBLE

                    bindPrivileges(context, relationData)
                } else if (messageType == typeLevel) {
                    cardLayout.setBackgroundResource(ResourceIds.privilege_card_background)
                    titleText.setText(ResourceIds3.relation_level_up_title)
                    titleText.setTextColor(context.resources.getColor(ColorRes.relation_text_color))
                    selfAvatarView.visibility = View.GONE
                    extraContainer.visibility = View.VISIBLE
                    otherAvatarView.visibility = View.GONE
                    sideContainer.visibility = View.VISIBLE

                    // Shows the step from the previous level to the current one; for example,
                    // level 3 reads Lv.2 and Lv.3, and level 1 reads Lv.0 and Lv.1.
                    lowerLevelText.text = "Lv." + (relationData.level - 1)
                    currentLevelText.text = "Lv." + relationData.level
                    levelLayout.visibility = View.VISIBLE

                    // A level-up card can also list privileges when the payload carries any.
                    bindPrivileges(context, relationData)
                } else if (messageType == typeMedal) {
                    cardLayout.setBackgroundResource(ResourceIds.relation_card_background)
                    titleText.setText(ResourceIds3.relation_medal_title)
                    titleText.setTextColor(context.resources.getColor(ColorRes.medal_title_color))
                    medalLayout.visibility = View.VISIBLE
                    // The medal card replaces the whole action area, including the from/to
                    // avatars, with the medal layout.
                    actionLayout.visibility = View.GONE
                }

                // Clearing the listener when there is no action stops a recycled row from opening
                // the previous card's target.
                if (!TextUtils.isEmpty(relationData.action)) {
                    cardLayout.setOnClickListener {
                        ActionRouter.startTarget(context, relationData.action, "")
                    }
                } else {
                    cardLayout.setOnClickListener(null)
                }
            }
        }
    }
}
