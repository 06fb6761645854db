/*
 * Binds a dice-roll chat message into a card row: the message is parsed into a dice game, and the
 * game's sender avatar, name, up to five badges and level fill the row's views, while its result
 * is shown as a static face icon. The first bind of a given game id records the game in
 * GameMessageCache and plays a roll animation loaded from assets, then swaps to the result icon
 * when the animation finishes. Later binds of the same id show the icon straight away. Because
 * holders are reused for other rows, boundDiceId records which game is currently shown, and the
 * asynchronous load and finish callbacks check it before touching the view. The parsed game is
 * held in an ObjectRef shared by the name span and the row click listener, and both open the
 * sender's profile.
 */
package chat.cards

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.graphics.Color
import app.resources2.ResourceIds2
import com.prilelor.livevoice.net.message.RmDiceGame
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.game.GameMessageCache
import com.prilelor.uikit.svgaplayer.SVGACallback
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Holds one dice card; every child view is looked up once in init and reused across binds.
 */
class DiceItemViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    /**
     * The three five-element lists below are filled in init in the same slot order, so index i in
     * each list refers to the same badge slot, and the loop in bindDice relies on that alignment.
     */
    private val badgeRow1: View?
    private val badgeRow2: View?
    private val badgeRow3: View?
    private val badgeRow4: View?
    private val badgeRow5: View?
    private val badgeRowViews: MutableList<View?> = ArrayList()
    private val badgeIcon1: ImageView?
    private val badgeIcon2: ImageView?
    private val badgeIcon3: ImageView?
    private val badgeIcon4: ImageView?
    private val badgeIcon5: ImageView?
    private val badgeIconViews: MutableList<ImageView?> = ArrayList()
    private val levelIcon1: ImageView?
    private val levelIcon2: ImageView?
    private val levelIcon3: ImageView?
    private val levelIcon4: ImageView?
    private val levelIcon5: ImageView?
    private val badgeLevelViews: MutableList<ImageView?> = ArrayList()
    /**
     * Shows the roll animation and afterwards the static result icon; boundDiceId, declared below,
     * names the game this view currently belongs to.
     */
    val diceAnimView: SVGAImageView?
    private val avatarView: ImageView?
    private val nameText: TextView?
    private val subtitleText: TextView?
    private val hiddenIconView: ImageView?
    private val levelView: LevelItemView?
    private var boundDiceId: String? = null

    /**
     * Any id missing from the layout leaves its field null, and every later use goes through a
     * safe call, so a missing child is skipped rather than failing the bind.
     */
    init {
        badgeRow1 = itemView.findViewById(ResourceIds2.badge_row_1)
        badgeRow2 = itemView.findViewById(ResourceIds2.badge_row_2)
        badgeRow3 = itemView.findViewById(ResourceIds2.badge_row_3)
        badgeRow4 = itemView.findViewById(ResourceIds2.badge_row_4)
        badgeRow5 = itemView.findViewById(ResourceIds2.badge_row_5)

        badgeRowViews.add(badgeRow1)
        badgeRowViews.add(badgeRow2)
        badgeRowViews.add(badgeRow3)
        badgeRowViews.add(badgeRow4)
        badgeRowViews.add(badgeRow5)

        badgeIcon1 = itemView.findViewById(ResourceIds2.badge_icon_1)
        badgeIcon2 = itemView.findViewById(ResourceIds2.badge_icon_2)
        badgeIcon3 = itemView.findViewById(ResourceIds2.badge_icon_3)
        badgeIcon4 = itemView.findViewById(ResourceIds2.badge_icon_4)
        badgeIcon5 = itemView.findViewById(ResourceIds2.badge_icon_5)

        badgeIconViews.add(badgeIcon1)
        badgeIconViews.add(badgeIcon2)
        badgeIconViews.add(badgeIcon3)
        badgeIconViews.add(badgeIcon4)
        badgeIconViews.add(badgeIcon5)

        levelIcon1 = itemView.findViewById(ResourceIds2.badge_level_1)
        levelIcon2 = itemView.findViewById(ResourceIds2.badge_level_2)
        levelIcon3 = itemView.findViewById(ResourceIds2.badge_level_3)
        levelIcon4 = itemView.findViewById(ResourceIds2.badge_level_4)
        levelIcon5 = itemView.findViewById(ResourceIds2.badge_level_5)

        badgeLevelViews.add(levelIcon1)
        badgeLevelViews.add(levelIcon2)
        badgeLevelViews.add(levelIcon3)
        badgeLevelViews.add(levelIcon4)
        badgeLevelViews.add(levelIcon5)

        diceAnimView = itemView.findViewById(ResourceIds2.dice_anim)
        avatarView = itemView.findViewById(ResourceIds2.avatar)
        nameText = itemView.findViewById(ResourceIds2.name)
        subtitleText = itemView.findViewById(ResourceIds2.subtitle)
        hiddenIconView = itemView.findViewById(ResourceIds2.hidden_icon)
        levelView = itemView.findViewById(ResourceIds2.level)
    }

    /**
     * A null message leaves every view as it was; otherwise all visible parts of the row are
     * rewritten, because a recycled holder still carries the previous row's content.
     */
    fun bindDice(adapter: BaseCardAdapter?, message: RmMessage?, position: Int, viewType: Int, vararg extras: String) {
        if (message != null) {
            val context = itemView?.context
            // The game is wrapped in an ObjectRef so the name span and the click listener share
            // one reference and read the game only when tapped.
            val diceGameRef = ObjectRef<Any?>()
            diceGameRef.element = RoomCommandHelper.parseRmDiceGame(message)
            diceAnimView?.clearsAfterDetached = false
            val diceGame: RmDiceGame? = diceGameRef.element as RmDiceGame?
            ImageLoader.loadKeyedUrl(context, diceGame?.ntUser?.avatar, avatarView)
            CommonUtils.logDebug("DiceItemDebug", "Bind Dice Item : " + position)
            // The roll animation plays only the first time a game is bound; later binds show the final face
            boundDiceId = diceGame!!.id.toString()
            // For example, the first bind of game 42 finds no key, stores the game and animates;
            // rebinding it after a scroll finds 42 and sets the icon for diceGame.number directly.
            val cached = GameMessageCache.getDiceGames().keys.contains(diceGame.id.toString())
            if (cached) {
                diceAnimView?.setImageResource(CommonUtils.getStatusIconRes(diceGame.number))
            } else {
                GameMessageCache.putDiceGame(diceGame.id.toString(), diceGame)
                // When playback ends, the animation drawable is replaced by the result icon, so
                // the final face stays on screen.
                diceAnimView?.callback = object : SVGACallback {
                    override fun onPause() {}
                    override fun onRepeat() {}
                    override fun onFinished() {
                        if (boundDiceId != diceGame.id.toString()) return
                        diceAnimView?.setImageResource(CommonUtils.getStatusIconRes(diceGame.number))
                    }

                    override fun onStep(i2: Int, d: Double) {}
                }
                // loadFailed does nothing, so the view keeps its previous image; the game is
                // already cached, so the next bind of this id shows the result icon instead.
                SvgaLoader.loadSvgaFromAssets(context, "dice.svga", object : SvgaLoader.LoadListener {
                    override fun loadFailed() {}

                    override fun loadFinished(videoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity) {
                        if (boundDiceId != diceGame.id.toString()) return
                        diceAnimView?.setImageDrawable(SVGADrawable(videoEntity, dynamicEntity))
                        diceAnimView?.startAnimation()
                    }
                })
            }
            // The name span covers the whole name, and the LinkMovementMethod set below is what
            // routes taps on the text to the span's onClick.
            val nameSpannableString = SpannableStringBuilder(diceGame.ntUser.name)
            nameSpannableString.setSpan(UserNameSpan(diceGameRef), 0, nameSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            nameSpannableString.setSpan(ForegroundColorSpan(Color.WHITE), 0, nameSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            nameText?.text = nameSpannableString
            nameText?.movementMethod = LinkMovementMethod.getInstance()
            // The subtitle and hidden icon are not used by dice rows and are hidden on every bind
            // so that a recycled row does not show them.
            subtitleText?.visibility = View.GONE
            hiddenIconView?.visibility = View.GONE
            // There are five fixed slots: for a user with two badges, slots 0 and 1 are shown and
            // loaded, while slots 2 to 4 are hidden and their images cleared so icons from a
            // previous row do not remain.
            for (i in 0 until 5) {
                if (diceGame.ntUser.badgeListCount > i) {
                    badgeRowViews[i]?.visibility = View.VISIBLE
                    ImageLoader.loadKeyedUrl(itemView.context, diceGame.ntUser.badgeListList[i].icon, badgeIconViews[i])
                    ImageLoader.loadKeyedUrl(itemView.context, diceGame.ntUser.badgeListList[i].levelIcon, badgeLevelViews[i])
                } else {
                    badgeRowViews[i]?.visibility = View.GONE
                    badgeIconViews[i]?.setImageDrawable(null)
                    badgeLevelViews[i]?.setImageDrawable(null)
                }
            }
            levelView?.setLevel(diceGame.ntUser.level)
            levelView?.visibility = View.VISIBLE
            // A tap anywhere else on the row makes the same profile request as the name span.
            val listener = View.OnClickListener { v -> reportUserClick(diceGameRef, v) }
            itemView.setOnClickListener(listener)
            itemView.requestLayout()
        }
    }

    /**
     * Generic adapter entry point; the item is cast to RmMessage, so an item of another type
     * throws ClassCastException here.
     */
    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, viewType: Int, extras: Array<String>) {
        bindDice(adapter, item as RmMessage?, position, viewType, *extras)
    }

    /**
     * A nested class rather than an inner one, so it keeps no reference to the holder, only to the
     * shared game reference.
     */
    class UserNameSpan(private val diceGameRef: ObjectRef<Any?>) : LinkSpan() {
        override fun onClick(widget: View) {
            var rmDiceGame: RmDiceGame = diceGameRef.element as RmDiceGame
            RoomCommandHelper.getUserInfo(rmDiceGame.ntUser.uid, "chat_item")
            CommonUtils.disableTextHighlight(widget)
        }
    }

    /**
     * Reads the game from the shared reference at click time and requests the sender's user info.
     */
    private fun reportUserClick(diceGameRef: ObjectRef<Any?>, view: View) {
        val diceGame: RmDiceGame = diceGameRef.element as RmDiceGame
        RoomCommandHelper.getUserInfo(diceGame.ntUser.uid, "chat_item")
    }
}
