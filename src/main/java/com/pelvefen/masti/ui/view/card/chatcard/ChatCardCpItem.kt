/*
 * Renders a relationship card inside a chat list as a reusable RecyclerView view holder. bindItem
 * casts the list item to ChatInfo and passes it to bindInfo. bindInfo places the timestamp and the
 * avatar on the sender's side, hides every optional section, then parses the message payload into
 * a relation record and reveals the sections that its message type needs. On a pending, unexpired
 * request from another user, the accept and reject buttons call the relation API. When the call
 * succeeds, the holder writes the new status back into the stored message as JSON and asks the
 * adapter to redraw. Holders are recycled across items, so each bind has to reset visibility
 * before it applies type-specific state.
 */
package com.pelvefen.masti.ui.view.card.chatcard

import android.text.TextUtils

import com.google.gson.Gson
import com.pelvefen.masti.R
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.uikit.util.TypeFaceUtils

import app.callback.ImCallbacks
import app.singleton.InstanceHolder
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import action.ActionRouter

/**
 * Every child view is looked up once in init, so repeated binds reuse these references instead of
 * searching the tree each time.
 */
class ChatCardCpItem constructor(itemView: android.view.View) : com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder(itemView) {

    /**
     * Shown only when the message's isDisplayTime flag is true.
     */
    private var timeLayout: android.view.View
    private var timeText: android.widget.TextView

    /**
     * The two spacers are toggled opposite each other according to info.self, which pushes the
     * card toward the sender's side.
     */
    private var selfSpace: android.view.View
    private var otherSpace: android.view.View
    private var selfAvatar: android.widget.ImageView
    /**
     * The holder views replace the real avatars on privilege and level cards; all other cards keep
     * them GONE.
     */
    private var selfAvatarHolder: android.view.View
    private var otherAvatar: android.widget.ImageView
    private var otherAvatarHolder: android.view.View

    private var cardLayout: android.widget.RelativeLayout
    private var cardTitle: android.widget.TextView
    private var cardSubtitle: android.widget.TextView
    private var fromAvatar: android.widget.ImageView
    private var toAvatar: android.widget.ImageView
    private var relationIcon: android.widget.ImageView

    /**
     * Holds the accept and reject buttons; bindInfo makes it visible only for a pending, unexpired
     * request received from another user.
     */
    private var actionLayout: android.widget.LinearLayout
    private var rejectButton: android.widget.TextView
    private var acceptButton: android.widget.TextView
    /**
     * Displays the final or pending state of a request whenever the action buttons are hidden.
     */
    private var statusText: android.widget.TextView

    /**
     * Hidden on every bind and revealed only by showPrivileges when the relation lists at least
     * one privilege.
     */
    private var privilegesLayout: android.widget.LinearLayout

    private var levelLayout: android.widget.LinearLayout
    private var oldLevelText: android.widget.TextView
    private var newLevelText: android.widget.TextView

    /**
     * Holds the from/to avatar pair and the relation icon; it stays visible on every card type
     * except notices.
     */
    private var relationLayout: android.widget.RelativeLayout
    private var noticeLayout: android.view.View
    private var privilegesHint: android.widget.TextView
    private var privilegesList: androidx.recyclerview.widget.RecyclerView

    /**
     * Status codes compared with relation.status: 0 is pending, 1 accepted, 2 rejected.
     */
    private var statusPending: Int = 0
    private val statusAccepted = 1
    private val statusRejected = 2
    /**
     * Message type codes compared with relation.messageType; any other value leaves only the
     * shared reset state from bindInfo.
     */
    private val typeRequest = 1
    private val typePrivileges = 2
    private val typeLevel = 3
    private val typeNotice = 4

    init {
        timeLayout = itemView.findViewById(R.id.time_layout)
        timeText = itemView.findViewById(R.id.time_text)

        selfSpace = itemView.findViewById(R.id.self_space)
        otherSpace = itemView.findViewById(R.id.other_space)
        selfAvatar = itemView.findViewById(R.id.self_avatar)
        selfAvatarHolder = itemView.findViewById(R.id.self_avatar_holder)
        otherAvatar = itemView.findViewById(R.id.other_avatar)
        otherAvatarHolder = itemView.findViewById(R.id.other_avatar_holder)

        cardLayout = itemView.findViewById(R.id.card_layout)
        cardTitle = itemView.findViewById(R.id.card_title)
        cardSubtitle = itemView.findViewById(R.id.card_subtitle)
        fromAvatar = itemView.findViewById(R.id.from_avatar)
        toAvatar = itemView.findViewById(R.id.to_avatar)
        relationIcon = itemView.findViewById(R.id.relation_icon)

        actionLayout = itemView.findViewById(R.id.action_layout)
        rejectButton = itemView.findViewById(R.id.reject_button)
        acceptButton = itemView.findViewById(R.id.accept_button)
        statusText = itemView.findViewById(R.id.status_text)

        privilegesLayout = itemView.findViewById(R.id.privileges_layout)

        levelLayout = itemView.findViewById(R.id.level_layout)
        oldLevelText = itemView.findViewById(R.id.old_level_text)
        newLevelText = itemView.findViewById(R.id.new_level_text)

        relationLayout = itemView.findViewById(R.id.relation_layout)
        noticeLayout = itemView.findViewById(R.id.notice_layout)
        privilegesHint = itemView.findViewById(R.id.privileges_hint)
        privilegesList = itemView.findViewById(R.id.privileges_list)
        // A three-column grid with vertical scrolling turned off, so the list lays out inside the
        // scrolling chat list; for example, 7 privileges wrap into 3 rows.
        privilegesList.layoutManager = object : androidx.recyclerview.widget.GridLayoutManager(itemView.context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        privilegesList.setHasFixedSize(true)
    }

    /**
     * Installs a fresh adapter and shows the section only when the privilege list has entries; a
     * null relation, null list or empty list does nothing, so the section stays hidden from
     * bindInfo's reset.
     */
    private fun showPrivileges(context: android.content.Context, relation: com.prilelor.im.model.base.CustomRelation?) {
        val privileges = relation?.privileges
        val max = privileges?.size ?: 0
        if (max > 0) {
            privilegesLayout.visibility = android.view.View.VISIBLE
            val privilegeAdapter = com.pelvefen.masti.ui.adatper.RelationPrivilegeAdapter(relation?.privileges)
            // Passing true to swapAdapter removes and recycles the views of the previous item's
            // adapter, so no stale privilege cells carry over.
            privilegesList.swapAdapter(privilegeAdapter, true)
        }
    }

    /**
     * A null info binds nothing, and the views keep whatever the previous item left in them.
     */
    fun bindInfo(baseCardAdapter: com.prilelor.uikit.view.cardbase.BaseCardAdapter?, info: com.prilelor.im.model.base.ChatInfo?, i: Int, j: Int, vararg strings: String) {
        if (info != null) {
            val context = itemView.context

            if (info.isDisplayTime == true) {
                timeLayout.visibility = android.view.View.VISIBLE
                // timeStamp is multiplied by 1000 before formatting, so a stored value of 90
                // reaches formatChatTime as 90000.
                timeText.text = CommonUtils.formatChatTime(info.timeStamp * 1000)
            } else {
                timeLayout.visibility = android.view.View.GONE
            }

            // A null self flag counts as false, so the message is laid out on the other side. Both
            // avatar holders are hidden here; the privilege and level branches swap them in later.
            if (info.self == true) {
                otherSpace.visibility = android.view.View.INVISIBLE
                selfSpace.visibility = android.view.View.VISIBLE
                selfAvatar.visibility = android.view.View.VISIBLE
                selfAvatarHolder.visibility = android.view.View.GONE
                otherAvatar.visibility = android.view.View.INVISIBLE
                otherAvatarHolder.visibility = android.view.View.GONE

                ImageLoader.loadKeyedUrl(context, info.userIcon, selfAvatar)
            } else {
                otherSpace.visibility = android.view.View.VISIBLE
                selfSpace.visibility = android.view.View.INVISIBLE
                selfAvatar.visibility = android.view.View.INVISIBLE
                selfAvatarHolder.visibility = android.view.View.GONE
                otherAvatar.visibility = android.view.View.VISIBLE
                otherAvatarHolder.visibility = android.view.View.GONE

                ImageLoader.loadKeyedUrl(context, info.userIcon, otherAvatar)
            }

            // Every optional section is hidden because the view may still show a previous item's
            // card type; each type branch below reveals only its own parts.
            actionLayout.visibility = android.view.View.GONE
            statusText.visibility = android.view.View.GONE
            privilegesLayout.visibility = android.view.View.GONE
            cardSubtitle.visibility = android.view.View.GONE
            levelLayout.visibility = android.view.View.GONE
            relationLayout.visibility = android.view.View.VISIBLE
            noticeLayout.visibility = android.view.View.GONE
            privilegesHint.visibility = android.view.View.GONE

            // Without messageData, the card keeps the reset layout and no type-specific content.
            if (info.messageData != null) {
                val relation = CustomIMBuilder.parseRelationMessage(info.messageData!!)

                ImageLoader.loadRoundedUrlWithContext(context, relation.fromAvatar, ResourceIds.avatarPlaceholder, fromAvatar)
                ImageLoader.loadRoundedUrlWithContext(context, relation.toAvatar, ResourceIds.avatarPlaceholder, toAvatar)
                ImageLoader.loadKeyedUrl(context, relation.relationIcon, relationIcon)

                when (relation.messageType) {
                    typeRequest -> {
                        // Expired is true once 24 hours (86,400,000 ms) or more separate now from
                        // inviteExpired; a gap of 100,000,000 ms counts as expired, a gap of
                        // 50,000,000 ms does not.
                        val expired = System.currentTimeMillis() - relation.inviteExpired >= 24 * 60 * 60 * 1000
                        cardTitle.setText(ResourceIds3.requestTitle)
                        cardTitle.setTextColor(context.resources.getColor(R.color.cp_request_title))
                        cardSubtitle.setText(ResourceIds3.requestSubtitle)
                        cardSubtitle.visibility = android.view.View.VISIBLE
                        cardLayout.setBackgroundResource(ResourceIds.bgWhite)

                        // Pending uses the regular typeface and accepted or rejected use medium; a
                        // status outside 0 to 2 keeps the styling from the last bind.
                        when (relation.status) {
                            statusPending -> {
                                statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Regular.ttf")
                                if (expired) {
                                    statusText.setText(ResourceIds3.inviteExpiredText)
                                } else {
                                    statusText.setText(ResourceIds3.pendingText)
                                }
                                statusText.setTextColor(context.resources.getColor(R.color.cp_status_pending))
                                statusText.setBackgroundResource(ResourceIds.bgStatusPending)
                            }
                            statusAccepted -> {
                                statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf")
                                statusText.setText(ResourceIds3.acceptedText)
                                statusText.setTextColor(context.resources.getColor(ColorRes.colorSecondary))
                                statusText.setBackgroundResource(ResourceIds.bgStatusAccepted)
                            }
                            statusRejected -> {
                                statusText.typeface = TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf")
                                statusText.setText(ResourceIds3.rejectedText)
                                statusText.setTextColor(context.resources.getColor(ColorRes.colorSecondary))
                                statusText.setBackgroundResource(ResourceIds.bgStatusRejected)
                            }
                        }

                        // The buttons are hidden for the user's own message, for any decided
                        // request, and for an expired pending one. Only a pending, unexpired
                        // request from another user shows them.
                        if (info.self == true || relation.status != statusPending || relation.status == statusPending && expired) {
                            actionLayout.visibility = android.view.View.GONE
                            statusText.visibility = android.view.View.VISIBLE
                        } else {
                            actionLayout.visibility = android.view.View.VISIBLE
                            statusText.visibility = android.view.View.GONE

                            // Accepting sends "1" with the relation type and invite id. A
                            // non-empty server message is shown as a toast, whatever the outcome.
                            acceptButton.setOnClickListener { view ->
                                UserApiImpl.handleRelation(relation?.relationType ?: 0, relation?.inviteId ?: "", "1").subscribe({ response ->
                                    if (!TextUtils.isEmpty(response?.message)) {
                                        ToastUtils.showShort(context, response?.message ?: "")
                                    }
                                    // On an OK response, the in-memory relation is marked accepted
                                    // and serialised back into the message's custom data. The
                                    // message is then saved, and a successful save redraws the
                                    // adapter, which rebinds this card with the status text in
                                    // place of the buttons.
                                    if (response != null && response.isOk) {
                                        relation.status = statusAccepted
                                        // If messageData or customData is null, nothing is written
                                        // here, but updateMessageData is still called.
                                        info.messageData?.customData?.data = Gson().toJson(relation)
                                        InstanceHolder.getInstance().updateMessageData(info, object : ImCallbacks.SendCallback {

                                            override fun onSuccess() {
                                                if (baseCardAdapter != null) {
                                                    baseCardAdapter.notifyDataSetChanged()
                                                }
                                            }

                                            // A failed save triggers no redraw, so the buttons
                                            // stay visible.
                                            override fun onFailed(i: Int, s: String) {

                                            }
                                        })
                                    }
                                }, { throwable -> throwable.printStackTrace() })
                            }

                            // Rejecting sends "-1"; unlike accepting, the server's message is not
                            // toasted. Network errors on either button only print the stack trace
                            // and leave the card unchanged.
                            rejectButton.setOnClickListener { view ->
                                UserApiImpl.handleRelation(relation?.relationType ?: 0, relation?.inviteId ?: "", "-1").subscribe({ abstractResp ->
                                    if (abstractResp != null && abstractResp.isOk) {
                                        relation.status = statusRejected
                                        info.messageData?.customData?.data = Gson().toJson(relation)
                                        InstanceHolder.getInstance().updateMessageData(info, object : ImCallbacks.SendCallback {

                                            override fun onSuccess() {
                                                if (baseCardAdapter != null) {
                                                    baseCardAdapter.notifyDataSetChanged()
                                                }
                                            }

                                            override fun onFailed(i: Int, s: String) {

                                            }
                                        })
                                    }
                                }, { throwable -> throwable.printStackTrace() })
                            }
                        }
                    }
                    // Privilege cards use the grey background, swap both avatars for their holders
                    // and show the hint above the privilege grid.
                    typePrivileges -> {
                        cardLayout.setBackgroundResource(ResourceIds.bgGrey)
                        cardTitle.setText(ResourceIds3.privilegesTitle)
                        cardTitle.setTextColor(context.resources.getColor(ColorRes.colorSecondary))

                        selfAvatar.visibility = android.view.View.GONE
                        selfAvatarHolder.visibility = android.view.View.VISIBLE
                        otherAvatar.visibility = android.view.View.GONE
                        otherAvatarHolder.visibility = android.view.View.VISIBLE

                        privilegesHint.visibility = android.view.View.VISIBLE
                        showPrivileges(context, relation)
                    }
                    // Level cards also show the privilege grid when the relation carries
                    // privileges.
                    typeLevel -> {
                        cardLayout.setBackgroundResource(ResourceIds.bgGrey)
                        cardTitle.setText(ResourceIds3.levelTitle)
                        cardTitle.setTextColor(context.resources.getColor(ColorRes.colorSecondary))

                        selfAvatar.visibility = android.view.View.GONE
                        selfAvatarHolder.visibility = android.view.View.VISIBLE
                        otherAvatar.visibility = android.view.View.GONE
                        otherAvatarHolder.visibility = android.view.View.VISIBLE

                        // The level row shows previous and new level. For example, level 3 gives
                        // "Lv.2" and "Lv.3", and a null relation or null level gives "Lv.-1" and
                        // "Lv.0".
                        val property = relation?.level ?: 0
                        oldLevelText.text = "Lv." + (property - 1).toString()
                        newLevelText.text = "Lv." + property.toString()
                        levelLayout.visibility = android.view.View.VISIBLE
                        showPrivileges(context, relation)
                    }
                    // Notice cards hide the avatar pair and relation icon and show the notice
                    // block instead.
                    typeNotice -> {
                        cardLayout.setBackgroundResource(ResourceIds.bgWhite)
                        cardTitle.setText(ResourceIds3.noticeTitle)
                        cardTitle.setTextColor(context.resources.getColor(ColorRes.colorNotice))
                        noticeLayout.visibility = android.view.View.VISIBLE
                        relationLayout.visibility = android.view.View.GONE
                    }
                }

                // A non-empty action makes a card tap open that target through ActionRouter.
                // Otherwise the listener is cleared, so a recycled view does not keep the previous
                // item's target.
                if (!TextUtils.isEmpty(relation?.action)) {
                    cardLayout.setOnClickListener { view -> ActionRouter.startTarget(context, relation?.action, "") }
                } else {
                    cardLayout.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * The item is cast to ChatInfo. A null item binds nothing, and a non-null item of another type
     * throws ClassCastException.
     */
    override fun bindItem(baseCardAdapter: com.prilelor.uikit.view.cardbase.BaseCardAdapter, o: Any?, i: Int, j: Int, strings: Array<out String>) {
        bindInfo(baseCardAdapter, o as com.prilelor.im.model.base.ChatInfo?, i, j, *strings)
    }
}
