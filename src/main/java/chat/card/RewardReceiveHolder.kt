/*
 * Renders a reward message in a card list: an optional time header, a bubble on one side, the
 * avatar, and a card with the reward's text, image and a claim button. The reward payload is
 * parsed from the message data, and its state picks the button: 1 is claimable and 2 is claimed.
 * Claiming calls UserApiImpl.bdReceiveReward and shows the response message as a toast. Only on an
 * OK response is state 2 written back into the message's custom-data JSON and stored through
 * InstanceHolder.updateMessageData. Its success callback refreshes the whole adapter, so the row
 * binds again with the claimed look.
 */
package chat.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.ImCallbacks
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.singleton.InstanceHolder
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.im.model.base.CustomRewardReceive
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RewardReceiveHolder(v: View) : BaseCardItemViewHolder(v) {

	//大时间
	private val timeLayout: View = v.findViewById(R.id.time_layout)
	//小时间
	private val timeText: TextView = v.findViewById(R.id.time_text)
	//自己的气泡
	private val selfBubble: View = v.findViewById(R.id.reward_self_layout)
	//接收者的气泡
	private val otherBubble: View = v.findViewById(R.id.reward_other_layout)
	//自己的头像
	private val selfAvatar: ImageView = v.findViewById(R.id.self_avatar)
	/**
	 * The spacer and extra view are set to GONE in both branches.
	 */
	private val spacerView: View = v.findViewById(R.id.spacer_view)
	//接收者的头像
	private val otherAvatar: ImageView = v.findViewById(R.id.other_avatar)
	private val extraView: View = v.findViewById(R.id.extra_view)

	//收到红包
	private val rewardCard: RelativeLayout = v.findViewById(R.id.reward_card)
	//红包提示文字
	private val rewardText: TextView = v.findViewById(R.id.reward_text)
	//红包图片
	private val rewardImage: ImageView = v.findViewById(R.id.reward_image)
	//领取按钮
	private val rewardButton: TextView = v.findViewById(R.id.reward_button)

	/**
	 * These must match the state values in CustomRewardReceive. A null or any other state leaves
	 * the button's text, background and listener as an earlier bind set them.
	 */
	private val STATE_UNCLAIMED = 1
	private val STATE_CLAIMED = 2


	/**
	 * On success it notifies the whole adapter, so every row binds again. A failure changes
	 * nothing.
	 */
	class AdapterRefreshCallback(private val adapter: BaseCardAdapter?) : ImCallbacks.SendCallback {
		override fun onSuccess() {
			adapter?.notifyDataSetChanged()
		}
		override fun onFailed(code: Int, error: String?) {
		}
	}
	fun bindRewardMessage(adapter: BaseCardAdapter?, chatInfo: ChatInfo?, position: Int, total: Int, vararg payloads: String?) {
		if (chatInfo == null) {
			return
		}

		val context:Context = itemView.context

		//时间戳判断是否显示时间
		if (chatInfo.isDisplayTime() == true) {
			timeLayout.visibility = View.VISIBLE
			timeText.text = CommonUtils.formatChatTime(chatInfo.timeStamp * 1000)
		} else {
			timeLayout.visibility = View.GONE
		}

		//判断是自己还是别人
		if (chatInfo.isSelf() == true) {
			// The unused bubble is INVISIBLE rather than GONE, so it still takes up its layout
			// space.
			otherBubble.visibility = View.INVISIBLE
			selfBubble.visibility = View.VISIBLE
			selfAvatar.visibility = View.VISIBLE
			spacerView.visibility = View.GONE
			otherAvatar.visibility = View.VISIBLE
			extraView.visibility = View.GONE

			ImageLoader.loadKeyedUrl(context, chatInfo.userIcon, selfAvatar)

		} else {
			otherBubble.visibility = View.VISIBLE
			selfBubble.visibility = View.INVISIBLE
			selfAvatar.visibility = View.VISIBLE
			spacerView.visibility = View.GONE
			otherAvatar.visibility = View.VISIBLE
			extraView.visibility = View.GONE

			ImageLoader.loadKeyedUrl(context, chatInfo.userIcon, otherAvatar)
		}

		//解析红包数据
		if (chatInfo.getMessageData() != null) {

			val rewardReceive: CustomRewardReceive

			// Guarded by the null check above; it relies on getMessageData() returning the same
			// non-null value a second time.
			rewardReceive = CustomIMBuilder.parseBdRewardReceiveMessage(chatInfo.getMessageData()!!)
			rewardText.setText(rewardReceive.text)

			ImageLoader.loadKeyedUrl(context, rewardReceive.image, rewardImage)

			if (rewardReceive.state != null) {
				if (rewardReceive.state == STATE_UNCLAIMED) {

					// 待领取：点击按钮领取
					rewardButton.setText(ResourceIds3.reward_unclaimed_text)
					rewardButton.setBackgroundResource(ResourceIds.reward_button_unclaimed_bg)
					// The click handler is installed on every bind of an unclaimed reward and
					// captures this message and this parsed payload.
					rewardButton.setOnClickListener { v ->
						// 发起领取请求
						UserApiImpl.bdReceiveReward("")
							.subscribe({ response ->
								ToastUtils.showShort(context, response?.message)

								// The toast appears for every response. The state changes only
								// when the response is OK.
								if (response != null && response.isOk()) {
									// 更新红包状态为已领取
									rewardReceive.state = (STATE_CLAIMED)

									// The JSON is written back only when custom data exists;
									// updateMessageData is called either way.
									if (chatInfo.getMessageData()?.getCustomData() != null) {
										chatInfo.getMessageData()?.getCustomData()?.setData(
											Gson().toJson(rewardReceive)
										)
									}

									// 更新消息
									InstanceHolder.getInstance().updateMessageData(
										chatInfo,
										AdapterRefreshCallback(adapter)
									)
								}
							}, { throwable ->
								throwable.printStackTrace()
							})
					}

				} else if (rewardReceive.state == STATE_CLAIMED) {
					// 已领取：按钮不可点击
					rewardButton.setText(ResourceIds3.reward_claimed_text)
					rewardButton.setBackgroundResource(ResourceIds.reward_button_claimed_bg)
					// Removes any claim handler left on this recycled view by an earlier unclaimed
					// bind.
					rewardButton.setOnClickListener(null)
				}
			}
		}
	}
	override fun bindItem(
		adapter: BaseCardAdapter?,
		data: Any?,
		position: Int,
		total: Int,
		payloads: Array<String?>
	) {
		// A null item passes through and bindRewardMessage returns; an item of any other type
		// throws on this cast.
		val chatInfo = data as ChatInfo?
		bindRewardMessage(adapter, chatInfo, position, total, *payloads)
	}
}
