/*
 * Builds the global broadcast banner views for room messages and hands each finished view to a
 * caller-supplied listener. showCynero sends the two relation-bind message types to a relation
 * layout and every other type to a shared gift layout. Both layouts are inflated off the main
 * thread with AsyncLayoutInflater and bound inside the inflation callback. The gift path resets
 * its views, lets the message type choose text, colours, background asset and icon sizes, loads
 * images through ImageLoader, and may start a per-second countdown that stops when the view leaves
 * its window. Both paths send a usage report and attach a touch listener that treats a release
 * without vertical drag as a tap and runs the caller's Runnable. Nothing is returned, so the
 * caller only gets the view through onViewLoaded once binding ends.
 */
package cynero.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources2.ColorRes
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.QuaratroItem
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.BcMessageType
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.util.KeyWordUtil
import com.prilelor.uikit.util.TextViewUtils
import com.prilelor.uikit.view.highlightpro.util.getDp
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Holds no fields, so separate calls share no state here beyond the services they call.
 */
object QuaratroDisplay {

    /**
     * Inflates the shared cynero layout, fills it by message type, reports the display, and hands
     * the view to the listener. Branches may replace the message, name colour, background and
     * layout params.
     */
    private fun showGiftCynero(
        context: Context?,
        item: QuaratroItem,
        type: BcMessageType,
        runnable: Runnable?,
        listener: ViewLoadedListener
    ) {
        // In this case nothing is inflated and the listener is never called, so a caller must not
        // wait on onViewLoaded.
        if (context == null) {
            return
        }
        // AsyncLayoutInflater must be created on the UI thread. Inflation runs in the background,
        // and the lambda below runs later on the UI thread, so all binding, loading and the
        // listener call happen after this method has returned.
        val popup = AsyncLayoutInflater(context)
        popup.inflate(
            IdResources.layout_global_quaratro,
            null
        ) { giftView, index, group ->
            val tv_top_right =
                giftView.findViewById<TextView>(ResourceIds2.tv_top_right)
            // Each id must exist in layout_global_quaratro. A missing one yields null, and the
            // first property access on it throws.
            val iv_quaratro_left = giftView.findViewById<ImageView>(
                ResourceIds2.iv_quaratro_left
            )
            val iv_quaratro_right = giftView.findViewById<ImageView>(
                ResourceIds2.iv_quaratro_right
            )
            val iv_quaratro_medal = giftView.findViewById<ImageView>(
                ResourceIds2.iv_quaratro_medal
            )
            val tv_quaratro_name = giftView.findViewById<TextView>(
                ResourceIds2.tv_quaratro_name
            )
            val iv_quaratro_anim = giftView.findViewById<ImageView>(
                ResourceIds2.iv_quaratro_anim
            )
            val tv_quaratro_message = giftView.findViewById<TextView>(
                ResourceIds2.tv_quaratro_message
            )
            val tv_cynero_num = giftView.findViewById<TextView>(
                ResourceIds2.tv_cynero_num
            )
            val rl_room_icon = giftView.findViewById<View>(
                ResourceIds2.rl_room_icon
            )
            val rl_cynero_layout = giftView.findViewById<View>(
                ResourceIds2.rl_cynero_layout
            )
            val tv_quaratro_event = giftView.findViewById<TextView>(
                ResourceIds2.tv_quaratro_event
            )
            val iv_quaratro_bg_svga = giftView.findViewById<SVGAImageView>(
                ResourceIds2.iv_quaratro_bg_svga
            )
            val iv_to_icon =
                giftView.findViewById<ImageView>(ResourceIds2.iv_to_icon)
            val tv_activity_icon = giftView.findViewById<TextView>(
                ResourceIds2.tv_activity_icon
            )
            val iv_activity_cup = giftView.findViewById<View>(
                ResourceIds2.iv_activity_cup
            )
            // Every view starts from a known state before the type switch. Each branch then turns
            // on only what it uses. tv_quaratro_event stays visible only for BC_STORE and for a
            // BC_GIFT that is not a lucky reward.
            iv_quaratro_anim.visibility = View.GONE
            tv_quaratro_event.visibility = View.VISIBLE
            tv_activity_icon.visibility = View.GONE
            tv_cynero_num.visibility = View.GONE
            iv_to_icon.visibility = View.GONE
            iv_quaratro_medal.visibility = View.GONE
            // A null message becomes an empty string. BC_STORE and the fallback branch keep this
            // default text, and every other branch replaces it.
            val messageDesc = item.message
                ?: ""
            var tv_pop_message =
                KeyWordUtil.matchTextToNewColorAndBold(
                    -0x1,
                    messageDesc,
                    messageDesc
                )
            // The name defaults the same way. BC_GIFT, the two game-win types and
            // BC_ROOM_PK_RECEIVE_GIFT_NOTICE recolour it, and the rest keep the -0x1 version.
            val quaratro_name = item.name
                ?: ""
            var tv_quaratro_username =
                KeyWordUtil.matchTextToNewColorAndBold(
                    -0x1,
                    quaratro_name,
                    quaratro_name
                )
            // Only BC_ACTIVITY_OPEN and BC_TREASURE_OPEN keep this asset, because every other
            // branch assigns its own bg_icon.
            var bg_icon =
                "file:///android_asset/global_quaratro_open_treasure_default_background.webp"
            // Only the three countdown branches set this. It moves the start icon from
            // iv_quaratro_left to iv_quaratro_anim.
            var isRound = false
            // Branches write only into the locals above and into layout params and visibility. The
            // text binding and image loading after the when read those locals, so a branch sets
            // tv_pop_message and tv_quaratro_username instead of touching the text views.
            when (type) {
                BcMessageType.BC_ACTIVITY_OPEN -> {
                    // pugcActivityLevel fills the format slot of the activity-open string, and the
                    // whole result is passed as both text and keyword. String.format uses the
                    // default locale.
                    tv_pop_message = KeyWordUtil.matchTextToNewColorAndBold(
                        -0x1,
                        String.format(
                            context.getString(
                                ResourceIds3.quaratro_activity_open
                            ), item.pugcActivityLevel.toString()
                        ),
                        String.format(
                            context.getString(
                                ResourceIds3.quaratro_activity_open
                            ), item.pugcActivityLevel.toString()
                        )
                    )
                    // The 26dp countdown bubble sits after fl_quaratro_start and is vertically
                    // centred. The treasure and red-packet branches build identical params and
                    // differ only in the bubble's background drawable.
                    val layoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    layoutParams.height = getDp(26)
                    layoutParams.width = getDp(26)
                    layoutParams.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    tv_activity_icon.layoutParams = layoutParams
                    tv_activity_icon.setBackgroundResource(ResourceIds.ic_quaratro_activity_countdown)
                    // Replaces iv_activity_cup's params with wrap-content, vertically centred
                    // ones, which drops any placement rules the layout gave it. No other branch
                    // changes this view's params.
                    val layoutParams1 =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL)
                    iv_activity_cup.layoutParams = layoutParams1
                    val layoutParams2 =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    // Only this branch resizes iv_quaratro_anim. The result is 76dp wide and 86dp
                    // tall, and the start icon lands there because isRound is set.
                    layoutParams2.height = getDp(86)
                    layoutParams2.width = getDp(76)
                    iv_quaratro_anim.layoutParams = layoutParams2
                    // The right-hand icon becomes 110dp square, 12dp after fl_quaratro_start.
                    // rewardIcon is loaded into it after the when.
                    val layoutParams3 =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    layoutParams3.height = getDp(110)
                    layoutParams3.width = getDp(110)
                    layoutParams3.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL)
                    layoutParams3.marginStart = getDp(12)
                    iv_quaratro_right.layoutParams = layoutParams3
                    // stayTime is given to CountDownTimer as milliseconds. For example, a stayTime
                    // of 5500 shows 5 on the first tick and counts down from there.
                    startCountdown(tv_activity_icon, item.stayTime)
                    tv_quaratro_event.visibility = View.GONE
                    isRound = true
                }

                // Same placement as BC_ACTIVITY_OPEN without the cup and anim changes. The message
                // is the fixed treasure-open string with no format arguments.
                BcMessageType.BC_TREASURE_OPEN -> {
                    tv_pop_message = KeyWordUtil.matchTextToNewColorAndBold(
                        -0x1,
                        context.getString(
                            ResourceIds3.quaratro_treasure_open
                        ),
                        context.getString(
                            ResourceIds3.quaratro_treasure_open
                        )
                    )
                    val lp = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.height = getDp(26)
                    lp.width = getDp(26)
                    lp.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                    tv_activity_icon.layoutParams = lp
                    tv_activity_icon.setBackgroundResource(ResourceIds.ic_quaratro_treasure_countdown)
                    val lp3 = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp3.height = getDp(110)
                    lp3.width = getDp(110)
                    lp3.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    lp3.addRule(RelativeLayout.CENTER_VERTICAL)
                    lp3.marginStart = getDp(12)
                    iv_quaratro_right.layoutParams = lp3
                    startCountdown(tv_activity_icon, item.stayTime)
                    tv_quaratro_event.visibility = View.GONE
                    isRound = true
                }

                BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE -> {
                    tv_pop_message = KeyWordUtil.matchTextToNewColorAndBold(
                        -0x1,
                        String.format(
                            context.getString(
                                ResourceIds3.quaratro_red_packet
                            ), item.redCoins
                        ),
                        String.format(
                            context.getString(
                                ResourceIds3.quaratro_red_packet
                            ), item.redCoins
                        )
                    )
                    val lp = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.height = getDp(26)
                    lp.width = getDp(26)
                    lp.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                    tv_activity_icon.layoutParams = lp
                    tv_activity_icon.setBackgroundResource(ResourceIds.ic_quaratro_red_packet_countdown)
                    val lp3 = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp3.height = getDp(110)
                    lp3.width = getDp(110)
                    lp3.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                    lp3.addRule(RelativeLayout.CENTER_VERTICAL)
                    lp3.marginStart = getDp(12)
                    iv_quaratro_right.layoutParams = lp3
                    startCountdown(tv_activity_icon, item.stayTime)
                    tv_quaratro_event.visibility = View.GONE
                    isRound = true
                    bg_icon = "global_quaratro_send_red_bag_default_background.svga"
                }

                // Keeps the default message and name and only relabels the event tag, so this is
                // one of the two paths where tv_quaratro_event stays visible.
                BcMessageType.BC_STORE -> {
                    tv_quaratro_event.text =
                        context.getString(ResourceIds3.quaratro_event_store)
                    bg_icon =
                        "file:///android_asset/global_quaratro_game_default_background.webp"
                }

                BcMessageType.BC_GIFT -> {
                    tv_quaratro_username = KeyWordUtil.matchTextToNewColorAndBold(
                        context.resources.getColor(
                            ColorRes.quaratro_highlight
                        ), quaratro_name, quaratro_name
                    )
                    // giftReward chooses between a lucky-reward banner, which hides the event tag
                    // and leaves iv_to_icon hidden, and a normal gift banner that shows the count
                    // and the toUser avatar.
                    if (item.giftReward) {
                        // Both the name and the reward multiple become keywords inside the
                        // formatted text. For example, name "u1" with luckyRewardTimes 50 puts
                        // "u1" and "50" in the list. A null name becomes an empty keyword.
                        tv_pop_message =
                            KeyWordUtil.matchTextsToNewColorAndBold(
                                context.resources.getColor(
                                    ColorRes.quaratro_highlight
                                ),
                                String.format(
                                    context.getString(
                                        ResourceIds3.quaratro_lucky_gift_reward
                                    ), item.name, item.luckyRewardTimes.toString()
                                ),
                                arrayListOf(
                                    item.name
                                        ?: "",
                                    item.luckyRewardTimes.toString()
                                )
                            )
                        tv_quaratro_event.visibility = View.GONE
                        bg_icon =
                            "file:///android_asset/global_quaratro_luck_gift_default_background.webp"
                    } else {
                        // Rebuilds rl_cynero_layout's params so the message area is 46dp tall,
                        // vertically centred and 4dp after iv_activity_cup, with a width set by
                        // the gift count.
                        val rl_quaratro_layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The wider the gift count text, the narrower the message area
                        val width_rl_quaratro = if ((item.gift?.count ?: 0) in 1..9) {
                            getDp(120)
                        } else if ((item.gift?.count ?: 0) >= 10) {
                            if ((item.gift?.count ?: 0) < 100) {
                                getDp(110)
                            } else {
                                getDp(100)
                            }
                        } else {
                            getDp(100)
                        }
                        // Worked values: count 7 gives 120dp, count 42 gives 110dp and count 250
                        // gives 100dp. A null gift or a count of 0 or below falls to the final
                        // else and also gets 100dp.
                        rl_quaratro_layoutParams.width = width_rl_quaratro
                        rl_quaratro_layoutParams.height = getDp(46)
                        rl_quaratro_layoutParams.marginStart = getDp(4)
                        rl_quaratro_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        rl_quaratro_layoutParams.addRule(RelativeLayout.RIGHT_OF)
                        rl_quaratro_layoutParams.addRule(
                            RelativeLayout.END_OF,
                            ResourceIds2.iv_activity_cup
                        )
                        rl_cynero_layout.layoutParams = rl_quaratro_layoutParams
                        tv_pop_message = KeyWordUtil.matchTextToNewColorAndBold(
                            context.resources.getColor(
                                ColorRes.quaratro_highlight
                            ),
                            item.message
                                ?: "",
                            item.message
                                ?: ""
                        )
                        // Shows "x" followed by the count, so a count of 3 reads "x3".
                        tv_cynero_num.visibility = View.VISIBLE
                        tv_cynero_num.text = "x" + item.gift?.count
                        // Only this case makes the avatar visible. The avatar load below still
                        // runs for reward gifts, into a view that stays GONE from the reset.
                        iv_to_icon.visibility = View.VISIBLE
                        bg_icon =
                            "file:///android_asset/global_quaratro_send_gift_default_background.webp"
                    }
                    // Applies in both the reward and non-reward gift cases. It replaces the 110dp
                    // size the widget otherwise keeps with a 52dp icon placed after
                    // fl_quaratro_start.
                    if (item.gift?.newEffect == 5) {
                        val gift_icon_params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        gift_icon_params.height = getDp(52)
                        gift_icon_params.width = getDp(52)
                        gift_icon_params.addRule(RelativeLayout.END_OF, ResourceIds2.fl_quaratro_start)
                        gift_icon_params.addRule(RelativeLayout.CENTER_VERTICAL)
                        gift_icon_params.marginStart = getDp(12)
                        // This must come before rewardIcon is loaded into iv_quaratro_right further
                        // down, since that load reuses whatever params are set here.
                        iv_quaratro_right.layoutParams = gift_icon_params
                    }
                    // A null toUser or a null avatar hands the loader an empty string.
                    ImageLoader.loadKeyedUrl(
                        context,
                        item.toUser?.avatar
                            ?: "", iv_to_icon
                    )
                    // The gift label is set in both cases, but it only shows for non-reward gifts
                    // because the reward case already hid the view.
                    tv_quaratro_event.text =
                        context.getString(ResourceIds3.quaratro_event_gift)
                }

                // The two game-win types share one banner. It uses the game background, a
                // highlighted name, and both gameName and gameWinMoney as keywords. For example,
                // gameWinMoney 500 adds "500" to the list.
                BcMessageType.BC_H5GAME_USER_WIN_MONEY, BcMessageType.BC_GAME_USER_WIN_MONEY -> {
                    tv_quaratro_username = KeyWordUtil.matchTextToNewColorAndBold(
                        context.resources.getColor(
                            ColorRes.quaratro_highlight
                        ), quaratro_name, quaratro_name
                    )
                    bg_icon =
                        "file:///android_asset/global_quaratro_game_default_background.webp"
                    tv_pop_message = KeyWordUtil.matchTextsToNewColorAndBold(
                        context.resources.getColor(
                            ColorRes.quaratro_highlight
                        ),
                        String.format(
                            context.getString(
                                ResourceIds3.quaratro_game_win_money
                            ), item.gameName, item.gameWinMoney.toString()
                        ),
                        arrayListOf(
                            item.gameName
                                ?: "",
                            item.gameWinMoney.toString()
                        )
                    )
                    tv_quaratro_event.visibility = View.GONE
                }

                BcMessageType.BC_TREASURE_GET_SPECIAL_REWARD -> {
                    val gift_icon_params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // 87dp differs from the 110dp of the countdown branches. The rewardIcon load
                    // after the when fills this view.
                    gift_icon_params.height = getDp(87)
                    gift_icon_params.width = getDp(87)
                    // Unlike the countdown branches, this icon is anchored after rl_cynero_layout
                    // rather than fl_quaratro_start. It gets no start margin.
                    gift_icon_params.addRule(RelativeLayout.END_OF, ResourceIds2.rl_cynero_layout)
                    gift_icon_params.addRule(RelativeLayout.CENTER_VERTICAL)
                    iv_quaratro_right.layoutParams = gift_icon_params
                    bg_icon =
                        "global_quaratro_special_treasure_default_background.svga"
                    tv_pop_message = KeyWordUtil.matchTextToNewColorAndBold(
                        -0x1,
                        context.getString(
                            ResourceIds3.quaratro_special_reward
                        ),
                        context.getString(
                            ResourceIds3.quaratro_special_reward
                        )
                    )
                    tv_quaratro_event.visibility = View.GONE
                }

                // Only this branch colours the name with quaratro_pk_name rather than
                // quaratro_highlight. pkCoins is both the format argument and the single keyword,
                // and becomes an empty keyword when null.
                BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE -> {
                    tv_quaratro_username = KeyWordUtil.matchTextToNewColorAndBold(
                        context.resources.getColor(
                            ColorRes.quaratro_pk_name
                        ), quaratro_name, quaratro_name
                    )
                    bg_icon =
                        "file:///android_asset/global_quaratro_game_default_background.webp"
                    tv_pop_message =
                        KeyWordUtil.matchTextsToNewColorAndBold(
                            context.resources.getColor(
                                ColorRes.quaratro_highlight
                            ),
                            String.format(
                                context.getString(
                                    ResourceIds3.quaratro_pk_receive_gift
                                ), item.pkCoins
                            ),
                            arrayListOf(
                                item.pkCoins
                                    ?: ""
                            )
                        )
                    tv_quaratro_event.visibility = View.GONE
                }

                else -> {
                    // Any gift-path type without its own branch keeps the default name and
                    // message, gets the game background and hides the event tag.
                    bg_icon =
                        "file:///android_asset/global_quaratro_game_default_background.webp"
                    tv_quaratro_event.visibility = View.GONE
                }
            }
            // Passes both the item's backgroundUrl and the branch's bg_icon. Which one is shown,
            // and whether it plays as SVGA or as a plain image, is left to ImageLoader.
            ImageLoader.loadSvgaOrImage(
                context,
                item.backgroundUrl, bg_icon, iv_quaratro_bg_svga
            )
            // isRound decides which slot shows startIcon. The countdown types use iv_quaratro_anim
            // and all other types use iv_quaratro_left. The other slot is set to GONE, so exactly
            // one start icon is visible.
            if (isRound) {
                iv_quaratro_anim.visibility = View.VISIBLE
                iv_quaratro_left.visibility = View.GONE
                ImageLoader.loadRoundedUrlWithContext(
                    context,
                    item.startIcon,
                    ResourceIds.ic_quaratro_start_placeholder,
                    iv_quaratro_anim
                )
            } else {
                iv_quaratro_anim.visibility = View.GONE
                iv_quaratro_left.visibility = View.VISIBLE
                ImageLoader.loadRoundedUrlWithContext(
                    context,
                    item.startIcon,
                    ResourceIds.ic_quaratro_start_placeholder,
                    iv_quaratro_left
                )
            }
            // The local end badge needs both a positive drawable resource id and non-empty text. A
            // null text colour is passed as 0. Otherwise the remote endIcon is loaded as the
            // badge's background through BackgroundTarget, and tv_top_right's text is left
            // untouched.
            if (item.localEndIcon > 0 && !TextUtils.isEmpty(item.localEndIconText)) {
                tv_top_right.setBackgroundResource(item.localEndIcon)
                tv_top_right.setTextColor(item.localEndIconTextColor ?: 0)
                tv_top_right.text = item.localEndIconText
            } else {
                ImageLoader.loadKeyedUrlCallback(
                    context,
                    item.endIcon, BackgroundTarget(tv_top_right)
                )
            }
            // The medal was reset to GONE above, so an empty fontRewardIcon keeps it hidden.
            if (!TextUtils.isEmpty(item.fontRewardIcon)) {
                iv_quaratro_medal.visibility = View.VISIBLE
                ImageLoader.loadKeyedUrl(
                    context,
                    item.fontRewardIcon, iv_quaratro_medal
                )
            }
            // Loads into iv_quaratro_right with whatever params the branch left. That is 110dp for
            // the countdown types, 87dp for the special reward, 52dp for newEffect 5 gifts, and
            // the layout's own params for every other case.
            ImageLoader.loadKeyedUrl(
                context,
                item.rewardIcon, iv_quaratro_right
            )
            // Text reaches the views only here, after every branch has finished choosing colours
            // and strings.
            TextViewUtils.setCustomText(tv_quaratro_name, tv_quaratro_username)
            TextViewUtils.setCustomText(tv_quaratro_message, tv_pop_message)
            // A TextView must be selected before a marquee ellipsis will scroll, so this sets that
            // state for the message.
            tv_quaratro_message.isSelected = true
            // The map holds the type's toString under quaratroType and the sender uid under from.
            // A null uid is sent as an empty string, so both values are always strings in the
            // JSON.
            val reportMap: MutableMap<String, String> =
                HashMap()
            reportMap["quaratroType"] = "" + type
            reportMap["from"] = item.uid
                ?: ""
            val json: String = Gson().toJson(
                reportMap
            )
            // The report is sent once per bound banner, before the view reaches the listener.
            UsageApiImpl.get().report(
                context,
                "event_global_quaratro_display",
                json,
                true
            )
            // Only the top-right badge gets room touch handling. No other view in this banner gets
            // a listener in this method.
            tv_top_right.setOnTouchListener(
                RoomClickListener(
                    context,
                    item,
                    runnable
                )
            )
            // Called last, once text, visibility and listeners are in place. Image loads started
            // above may still complete after this call.
            listener.onViewLoaded(giftView)
        }
    }

    /**
     * Each call creates its own timer and its own attach listener. Views come from a fresh
     * inflation every time, so each banner holds at most one timer.
     */
    private fun startCountdown(view: TextView, time: Long) {
        view.visibility = View.VISIBLE
        // The timer runs for the full time, or until the view is detached from its window.
        val timer = CountdownTextTimer(time, view).start()
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                timer.cancel()
            }
        })
    }

    /**
     * Ticks every 1000 ms. Integer division shows whole seconds left, so 3700 ms remaining
     * displays "3". onFinish is empty, which leaves the last tick's value on screen.
     */
    private class CountdownTextTimer(time: Long, private val textView: TextView) :
        CountDownTimer(time, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            textView.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() {}
    }

    /**
     * Glide target that applies the loaded drawable as the TextView's background instead of as
     * content, so any badge text is drawn over it.
     */
    private class BackgroundTarget(private val target: TextView) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, imageTransition: Transition<in Drawable>?) {
            target.background = resource
        }
    }

    // Runs the action on release unless the finger moved more than half the touch slop
    private class ClickListener(context: Context, private val runnable: Runnable?) :
        View.OnTouchListener {
        /**
         * Y position of the last ACTION_DOWN. Only vertical travel is measured, so a purely
         * horizontal drag still ends as a tap.
         */
        private var moveY = 0f
        private var moveDistance = 0f
        private var isMove = false
        /**
         * scaledTouchSlop is an Int, so halving it is integer division. A slop of 15 px gives a 7
         * px limit.
         */
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        /**
         * Returns true for DOWN so the view keeps receiving the gesture. Once a move passes the
         * limit, that event returns false. isMove then stays set until the next DOWN, so the
         * following UP runs nothing.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event is consumed without any action.
            if (event == null) {
                return true
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveY = event.y
                    isMove = false
                }

                MotionEvent.ACTION_MOVE -> {
                    moveDistance = abs(moveY - event.y)
                    if (moveDistance > touchSlop / 2) {
                        isMove = true
                        return false
                    }
                }

                // When runnable is null, a tap simply consumes the event.
                MotionEvent.ACTION_UP -> if (!isMove) {
                    if (runnable != null) {
                        runnable.run()
                    }
                }
            }
            return true
        }
    }

    /**
     * Uses the same vertical-drag tap detection as ClickListener, plus a room step before the
     * runnable.
     */
    private class RoomClickListener(
        context: Context, private val item: QuaratroItem,
        private val runnable: Runnable?
    ) : View.OnTouchListener {
        private var moveY = 0f
        private var moveDistance = 0f
        private var isMove = false
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null) {
                return true
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moveY = event.y
                    isMove = false
                }

                MotionEvent.ACTION_MOVE -> {
                    moveDistance = abs(moveY - event.y)
                    if (moveDistance > touchSlop / 2) {
                        isMove = true
                        return false
                    }
                }

                MotionEvent.ACTION_UP -> if (!isMove) {
                    // A non-empty roomId first stores a newly generated session id in RoomState2
                    // and reports the room through RoomCommandHelper. The runnable then runs
                    // whether or not a room id was present.
                    if (!item.roomId.isNullOrEmpty()) {
                        RoomState2.getInstance().setSessionId(
                            CommonUtils.generateUniqueId(1004)
                        )
                        RoomCommandHelper.reportRoomAi(item.roomId)
                    }
                    if (runnable != null) {
                        runnable.run()
                    }
                }
            }
            return true
        }
    }

    /**
     * Fills a relation banner with two avatars, the reward icon, the background and a title chosen
     * by relationType. It then reports the display, makes the whole banner tappable and hands it
     * to the listener.
     */
    private fun bindRelationView(
        applicationContext: Context,
        item: QuaratroItem,
        listener: ViewLoadedListener,
        runnable: Runnable?,
        pop_view: View,
        index: Int,
        group: ViewGroup?
    ) {
        val iv_quaratro_bg_svga =
            pop_view.findViewById<SVGAImageView>(ResourceIds2.iv_quaratro_bg_svga)
        val iv_icon =
            pop_view.findViewById<ImageView>(ResourceIds2.iv_relation_from_avatar)
        val iv_to_icon =
            pop_view.findViewById<ImageView>(ResourceIds2.iv_relation_to_avatar)
        val iv_left_gift_icon =
            pop_view.findViewById<ImageView>(ResourceIds2.iv_relation_gift_icon)
        val tv_quaratro_username =
            pop_view.findViewById<TextView>(ResourceIds2.tv_relation_title)
        ImageLoader.loadKeyedUrl(
            applicationContext,
            item.fromRelationAvatar, iv_icon
        )
        ImageLoader.loadKeyedUrl(
            applicationContext,
            item.toRelationAvatar, iv_to_icon
        )
        ImageLoader.loadKeyedUrl(
            applicationContext,
            item.rewardIcon, iv_left_gift_icon
        )
        // No per-type background asset is chosen here, unlike the gift path. The background comes
        // from the item's backgroundUrl.
        ImageLoader.loadSvgaOrImage(
            applicationContext,
            item.backgroundUrl, "", iv_quaratro_bg_svga
        )
        // Only relationType 1 and 2 set a title. Any other value leaves the inflated title text
        // unchanged.
        if (item.relationType == 1) {
            tv_quaratro_username.text =
                applicationContext.getString(ResourceIds3.quaratro_relation_type1)
        } else if (item.relationType == 2) {
            tv_quaratro_username.text =
                applicationContext.getString(ResourceIds3.quaratro_relation_type2)
        }
        // This map is left empty, so the report carries an empty JSON object. The gift path, by
        // contrast, adds quaratroType and from.
        val reportMap: MutableMap<String, String> =
            HashMap()
        val json: String = Gson().toJson(
            reportMap
        )
        UsageApiImpl.get().report(
            applicationContext,
            "event_global_quaratro_display",
            json,
            true
        )
        // The whole banner is the tap target. A tap here runs only the runnable, with none of the
        // room handling of RoomClickListener.
        pop_view.setOnTouchListener(ClickListener(applicationContext, runnable))
        listener.onViewLoaded(pop_view)
    }

    private fun showRelationCynero(
        context: Context?,
        item: QuaratroItem,
        type: BcMessageType,
        runnable: Runnable?,
        listener: ViewLoadedListener
    ) {
        if (context == null) {
            return
        }
        // Inflates the relation layout in the background and defers all binding to
        // bindRelationView, which runs on the UI thread.
        val popup = AsyncLayoutInflater(context)
        popup.inflate(
            IdResources.layout_global_quaratro_relation,
            null
        ) { pop_view, index, group ->
            bindRelationView(
                context,
                item,
                listener,
                runnable,
                pop_view,
                index,
                group
            )
        }
    }

    /**
     * Public entry point. It returns at once, and the bound view arrives later through
     * listener.onViewLoaded.
     */
    fun showCynero(
        context: Context, item: QuaratroItem,
        type: BcMessageType,
        runnable: Runnable?, listener: ViewLoadedListener
    ) {
        // get() is read once per call. showGiftCynero and showRelationCynero both return without
        // showing anything if it yields null.
        val contextWeak =
            WeakReference(context)
        // Only the two relation-bind types use the relation layout. Every other type goes to the
        // gift layout, including types that showGiftCynero has no branch for.
        when (type) {
            BcMessageType.BC_USER_RELATION_BIND, BcMessageType.BC_USER_RELATION_FRIEND_BIND -> showRelationCynero(
                contextWeak.get(),
                item,
                type,
                runnable,
                listener
            )
            else -> showGiftCynero(
                contextWeak.get(),
                item,
                type,
                runnable,
                listener
            )
        }
    }

    /**
     * Receives the bound root view once per completed inflation. It is never called when the
     * context read in showCynero was null.
     */
    interface ViewLoadedListener {
        fun onViewLoaded(rootView: View?)
    }
}
