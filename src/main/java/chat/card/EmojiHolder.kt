/*
 * Renders one emoji chat message in a card list: an optional time header, the sender's or the
 * receiver's bubble, a round avatar, and an emoji that plays as an SVGA animation the first time
 * and as a static icon afterwards. bindItem casts the item to ChatInfo and hands it to
 * bindEmojiMessage, which sets the layout and calls loadEmoji. loadEmoji stores the message in
 * boundChat before starting asynchronous work, so results that arrive after the holder is rebound
 * to another message are dropped. A local status of 1 on the message marks the animation as
 * already played.
 */
package chat.card

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.ResourceIds
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.chat.ChatUtils
import com.pelvefen.masti.ui.activity.ActivityUserPage
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomEmoji
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGACallback
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class EmojiHolder(v: View) : BaseCardItemViewHolder(v) {
	//大时间
	private val timeLayout: View = v.findViewById(R.id.time_layout)
	//小时间
	private val timeText: TextView = v.findViewById(R.id.time_text)
	//自己的气泡
	private val selfBubble: View = v.findViewById(R.id.emoji_self_layout)
	//接收者的气泡
	private val otherBubble: View = v.findViewById(R.id.emoji_other_layout)
	//接收者的头像
	private val otherAvatar: ImageView = v.findViewById(R.id.other_avatar)
	//自己的头像
	private val selfAvatar: ImageView = v.findViewById(R.id.self_avatar)

	/**
	 * One SVGA view per bubble; loadEmoji hides both and then draws into the one on the sender's
	 * side.
	 */
	private val selfEmojiView:SVGAImageView = v.findViewById(R.id.self_emoji_view)
	private val otherEmojiView:SVGAImageView = v.findViewById(R.id.other_emoji_view)

	// The message this holder currently shows; late load results for any other message are ignored.
	private var boundChat: ChatInfo? = null



	//点击自己头像跳转Profile页面
	private fun openSenderProfile(chatInfo: ChatInfo, view: View) {
		// The view's context must be an Activity, otherwise the cast throws.
		val context = view.context
		// Opens the profile for the id from GeneralPreference.getFunId(), not for chatInfo.uid,
		// but passes the message's userIcon.
		ActivityUserPage.startUserPageWithHead(
			context as Activity,
			"ActivityChatDetails",
			GeneralPreference.getFunId(),
			chatInfo.userIcon
		)
	}
	//点击接收者头像跳转Profile页面
	private fun openUserProfile(chatInfo: ChatInfo, view: View) {
		//团队账号，直接返回
		if (chatInfo.uid == ChatUtils.TEAM_ID) {
			// Tapping the team account's avatar does nothing.
			return
		}

		val context = view.context
		ActivityUserPage.startUserPageWithHead(
			context as Activity,
			"ActivityChatDetails",
			chatInfo.uid,
			chatInfo.userIcon
		)
	}
	/**
	 * On success it makes the view visible again (loadEmoji left it INVISIBLE), sets the drawable
	 * and starts playback; on failure the view stays invisible.
	 */
	class EmojiLoadCallback(private val emojiView: SVGAImageView) : SvgaLoader.LoadListener {
		override fun loadFailed() {
		}

		override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
			emojiView.visibility = View.VISIBLE

			emojiView.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
			emojiView.startAnimation()
		}
	}
	private fun loadEmoji(chatInfo: ChatInfo) {

		// The message's custom data is JSON for a CustomEmoji, which gives the animation URL
		// (emojiUrl) and the static icon URL (emojiIconUrl).
		val emoji: CustomEmoji = Gson().fromJson(chatInfo.messageData?.customData?.data, CustomEmoji::class.java)
		// Set before any loading starts, because every callback below compares against this
		// reference.
		boundChat = chatInfo

		// Both views are hidden first, so a recycled row does not show the previous message's
		// emoji while the new one loads.
		selfEmojiView.visibility = View.INVISIBLE
		selfEmojiView.clearsAfterDetached = false

		otherEmojiView.visibility = View.INVISIBLE
		otherEmojiView.clearsAfterDetached = false



		// isSelf() can be null; null is treated as the other user's message.
		val emojiView: SVGAImageView = if (chatInfo.isSelf() == true) selfEmojiView else otherEmojiView



		// Any status other than 1 counts as not yet played (for example null or 0 plays the
		// animation, and 1 shows the icon). The status is set to 1 before loading, so a later
		// rebind shows only the icon.
		if (chatInfo.msgLocalStatus == null || chatInfo.msgLocalStatus != 1) {

			//先播放SVGA，播完之后再加载静态图标
			//标记已播放，之后只显示静态图标
			chatInfo.setLocalMsgStatus(1)

			// When the animation finishes, the view switches to the static icon.
			emojiView.callback = object : SVGACallback {
				override fun onStep(frame: Int, percentage: Double) {
				}

				override fun onRepeat() {

				}

				override fun onPause() {

				}

				override fun onFinished() {
					// Identity check: if the holder now shows a different message, it does not
					// load this icon into the recycled view.
					if (boundChat !== chatInfo) return
					ImageLoader.loadKeyedUrl(itemView.context, emoji.emojiIconUrl, emojiView)
				}
			}

			val loadCallback = EmojiLoadCallback(emojiView)
			// Results reach EmojiLoadCallback only while this message is still bound.
			SvgaLoader.loadSvgaFromUrl(itemView.context, emoji.emojiUrl, object : SvgaLoader.LoadListener {
				override fun loadFailed() {
					if (boundChat === chatInfo) loadCallback.loadFailed()
				}

				override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
					if (boundChat === chatInfo) loadCallback.loadFinished(svgaVideoEntity, svgaDynamicEntity)
				}
			})

		} else {
			// Already played: show the static icon at once.
			emojiView.visibility = View.VISIBLE
			ImageLoader.loadKeyedUrl(itemView.context, emoji.emojiIconUrl, emojiView)
		}


	}


	/**
	 * A null message returns early and leaves the views as the previous bind set them.
	 */
	fun bindEmojiMessage(adapter: BaseCardAdapter?, chatInfo: ChatInfo?, position: Int, total: Int, vararg payloads: String?) {
		if (chatInfo == null) {
			return
		}

		val context:Context = itemView.context

		//时间戳判断是否显示时间
		if (chatInfo.isDisplayTime() == true) {
			// timeStamp is multiplied by 1000 before formatting, so 60 becomes 60000.
			timeLayout.visibility = View.VISIBLE
			timeText.text = CommonUtils.formatChatTime(chatInfo.timeStamp * 1000)
		} else {
			timeLayout.visibility = View.GONE
		}

		//判断是自己还是别人
		if (chatInfo.isSelf() == true) {
			//加载表情
			loadEmoji(chatInfo)

			selfBubble.visibility = View.VISIBLE

			otherBubble.visibility = View.GONE


			//自己的头像url
			ImageLoader.loadRoundedUrlWithContext(context,chatInfo.userIcon, ResourceIds.default_avatar, selfAvatar)

		} else {
			loadEmoji(chatInfo)

			selfBubble.visibility = View.GONE

			otherBubble.visibility = View.VISIBLE

			//别人头像的url
			ImageLoader.loadRoundedUrlWithContext(context,chatInfo.userIcon, ResourceIds.default_avatar, otherAvatar)
		}

		// Listeners are set again on every bind, so they capture the current message and not one
		// from a recycled row.
		otherAvatar.setOnClickListener { view -> openUserProfile(chatInfo, view) }
		selfAvatar.setOnClickListener { view -> openSenderProfile(chatInfo, view) }
	}


	override fun bindItem(
		adapter: BaseCardAdapter?,
		data: Any?,
		position: Int,
		total: Int,
		payloads: Array<String?>
	) {
		// A null item passes through and bindEmojiMessage returns; an item of any other type
		// throws on this cast.
		val chatInfo = data as ChatInfo?
		bindEmojiMessage(adapter, chatInfo, position, total, *payloads)
	}
}
