/*
 * Shows one customized gift in a detail card and decides what its button opens based on the gift's
 * status and review status. The host passes the gift and a dismiss listener through setGiftData.
 * The viewCreated flag makes bindGift run once both the gift and the view exist, whichever arrives
 * last. bindGift fills the images and texts, attaches the click handler for status 0, 1 or 2,
 * shows the validity tag, and may start a one-second CountDownTimer whose ticks are drawn by
 * updateCountdown. onDestroyView cancels that timer.
 */
package app.gift.customgift

import android.content.Context
import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prilelor.livevoice.model.liveroom.gift.CustomizedGift
import com.prilelor.livevoice.ui.activity.gift.ActivityCustomGiftReview
import com.prilelor.livevoice.ui.activity.gift.ActivityUploadCustomGift
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.TimeFormatter
import app.ui.binding2.DetailCardBinding
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.gift.dialog.CustomGiftDialog
import app.gift.action.ActionRouter

class CustomGiftFragment : BaseFragment() {

    /**
     * Stays null until setGiftData; every read in bindGift uses safe calls, so a missing field
     * falls back to null, 0 or the branch's default.
     */
    private var gift: CustomizedGift? = null
    /**
     * Holds only the most recent timer started by bindGift, so onDestroyView can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var inflater: LayoutInflater? = null

    private lateinit var binding: DetailCardBinding

    // 是否 onViewCreated 过了
    private var viewCreated = false
    /**
     * Called after any button click handled here, so the host can close whatever contains this
     * fragment.
     */
    private var callback: CustomGiftDialog.DismissListener? = null

    companion object {
        /**
         * The arguments bundle is empty; the gift comes only through setGiftData, not through
         * saved arguments.
         */
        fun newInstance(): CustomGiftFragment {
            val args = Bundle()

            val fragment = CustomGiftFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Takes milliseconds left and divides by 1000 before calling splitDuration, so 90500 ms is
     * passed as 90 seconds. Four returned parts are written to four views, so the array must have
     * at least four entries.
     */
    private fun updateCountdown(progress: Long) {
        val parts: Array<String> = TimeFormatter.splitDuration(progress / 1000)
        binding.dateText.setText(parts[0])
        binding.countText.setText(parts[1])
        binding.descText.setText(parts[2])
        binding.statusText.setText(parts[3])
        // Zero is both the finished state from onFinish and the no-validity case, and both use the
        // first color set; any positive value uses the second.
        if (progress == 0L) {
            binding.dateText.setTextColor(Color.parseColor("#FC6642"))
            binding.countText.setTextColor(Color.parseColor("#FC6642"))
            binding.descText.setTextColor(Color.parseColor("#FC6642"))
            binding.statusText.setTextColor(Color.parseColor("#FC6642"))
        } else {
            binding.dateText.setTextColor(Color.parseColor("#FFE86E"))
            binding.countText.setTextColor(Color.parseColor("#FFE86E"))
            binding.descText.setTextColor(Color.parseColor("#FFE86E"))
            binding.statusText.setTextColor(Color.parseColor("#FFE86E"))
        }
    }

    /**
     * Sets the shared texts and icon first, then overrides them per status. A status other than 0,
     * 1 or 2, including null, attaches no click listener in this call.
     */
    private fun bindGift() {
        val context: Context? = getContext()
        ImageLoader.loadKeyedUrl(context, gift?.icon, binding.coverImage)
        binding.priceText.setText(gift?.buttonText)
        binding.subtitleText.setText(gift?.title)
        binding.subtitleText.setVisibility(View.VISIBLE)
        val status = gift?.status

        // Status 0 hides the badge and time text and sends the click to ActionRouter with the
        // gift's action and an empty third argument.
        if (status == 0) {
            binding.badgeImage.setVisibility(View.GONE)
            binding.timeText.setVisibility(View.GONE)
            ImageLoader.loadResId(context, ResourceIds3.customGiftDefaultIcon, binding.coverImage)
            binding.priceText.setOnClickListener(View.OnClickListener { v ->
                ActionRouter.startTarget(this@CustomGiftFragment.context, this@CustomGiftFragment.gift?.action, "")
                this@CustomGiftFragment.callback?.onDismissRequested()
            })

        } else if (status == 1) {
            // Status 1 shows the badge and the upload icon; the click goes to the review screen or
            // the upload screen.
            binding.badgeImage.setVisibility(View.VISIBLE)
            binding.timeText.setVisibility(View.GONE)
            ImageLoader.loadResId(
                context,
                ResourceIds3.customGiftUploadIcon,
                binding.coverImage
            )

            binding.priceText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With reviewStatus 1 only the review screen opens; every other value,
                    // including a null gift, goes to upload. NEW_TASK is set on each started
                    // intent.
                    if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 1) {
                        val intent = Intent(this@CustomGiftFragment.context, ActivityCustomGiftReview::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@CustomGiftFragment.context, ActivityUploadCustomGift::class.java)
                        intent.putExtra(
                            "Modify",
                            if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 2) "true" else "false"
                            )
                        // Both extras are strings. With reviewStatus 2 and oneDayModifyNum 3 the
                        // extras are Modify "true" and ModifyCount "3"; a null oneDayModifyNum
                        // gives "0". Any other review status gives "false" and "-1".
                        val string = if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 2
                                ) {
                            (this@CustomGiftFragment.gift?.oneDayModifyNum ?: 0).toString()
                        } else {
                            "-1"
                        }
                        intent.putExtra("ModifyCount", string)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    this@CustomGiftFragment.callback?.onDismissRequested()
                }
            })
        } else if (status == 2) {
            // Status 2 shows the time text, shows the badge only when tagUrl is non-empty, and
            // loads the icon with rounding 12.
            binding.subtitleText.setTextColor(-1)
            binding.timeText.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(gift?.tagUrl)) {
                binding.badgeImage.setVisibility(View.VISIBLE)
            } else {
                binding.badgeImage.setVisibility(View.GONE)
            }
            ImageLoader.loadRoundedUrlFit(context, gift?.icon, binding.coverImage, 12)
            // A non-empty name replaces the subtitle; with an empty name the subtitle set earlier
            // stays visible.
            if (!TextUtils.isEmpty(gift?.name)) {
                binding.nameText.setText(gift?.name)
                binding.nameText.setVisibility(View.VISIBLE)
                binding.subtitleText.setVisibility(View.GONE)
            }
            binding.priceText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 1) {
                        val intent = Intent(this@CustomGiftFragment.context, ActivityCustomGiftReview::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else if ((this@CustomGiftFragment.gift?.modificationsNum ?: 0) > 0) {
                        val intent = Intent(this@CustomGiftFragment.context, ActivityUploadCustomGift::class.java)
                        intent.putExtra(
                            "Modify",
                            if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 2) "true" else "false"
                        )
                        val string = if (this@CustomGiftFragment.gift != null && this@CustomGiftFragment.gift?.reviewStatus == 2
                        ) {
                            (this@CustomGiftFragment.gift?.oneDayModifyNum ?: 0).toString()
                        } else {
                            "-1"
                        }
                        intent.putExtra("ModifyCount", string)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        ToastUtils.showShort(this@CustomGiftFragment.context, getString(ResourceIds.customGiftNoModificationsLeft))
                    }
                    this@CustomGiftFragment.callback?.onDismissRequested()
                }
            })
        }

        // parseColor throws if textColor or color is not a parsable color string, so both must be
        // set whenever the tag is present.
        val tip = gift?.validityTag
        if (tip != null) {
            binding.cardView.setVisibility(View.VISIBLE)
            binding.headerText.setText(tip.text)
            binding.headerText.setTextColor(Color.parseColor(tip.textColor))
            binding.headerText.setBackgroundColor(Color.parseColor(tip.color))
        } else {
            binding.cardView.setVisibility(View.GONE)
        }

        // validityCountdown is in milliseconds, since updateCountdown divides it by 1000 and
        // CountDownTimer takes it as millisInFuture. For 5000 the digits are drawn at once and
        // then on each one-second tick, and onFinish draws zero.
        if ((gift?.validityCountdown ?: 0L) > 0L) {
            // 有有效期， 则一直显示
            binding.contentLayout.setVisibility(View.VISIBLE)
            updateCountdown(gift?.validityCountdown ?: 0L)
            // Each bindGift call with a positive countdown assigns a new timer to this field.
            countDownTimer = object : CountDownTimer(gift?.validityCountdown ?: 0L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    this@CustomGiftFragment.updateCountdown(millisUntilFinished)
                }

                override fun onFinish() {
                    this@CustomGiftFragment.updateCountdown(0)
                }
            }
            countDownTimer?.start()
        } else if (TextUtils.isEmpty(gift?.title)) {
            // 没有有效期， 则以title是否为空判断是否显示
            updateCountdown(0)
            // An empty title with no countdown still shows the content layout, drawn as zero.
            binding.contentLayout.setVisibility(View.VISIBLE)
        } else {
            binding.contentLayout.setVisibility(View.GONE)
        }

        // Runs for every status. The format string receives modificationsNum as text, 0 when null,
        // and is parsed as HTML in compact mode.
        binding.timeText.setText(
            Html.fromHtml(
                String.format(
                    getString(ResourceIds.customGiftModificationsLeft),
                    (gift?.modificationsNum ?: 0).toString(),
                ), Html.FROM_HTML_MODE_COMPACT
            )
        )
    }

    /**
     * Can be called before or after the view exists. Before, it only stores the data; after, it
     * rebinds at once.
     */
    fun setGiftData(
        datas: CustomizedGift,
        callBack: CustomGiftDialog.DismissListener,
    ) {
        gift = datas
        callback = callBack
        // The binding field is lateinit and set in onCreateView, so bindGift must not run before
        // the view is created.
        if (viewCreated) {
            bindGift()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflater passed in is not used. One is built once from mContext and reused on later
        // view creations.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(mContext)
        }
        binding = DetailCardBinding.inflate(this.inflater!!)
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelling stops ticks from writing into a binding whose views are being destroyed.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag stays true after onDestroyView, so later setGiftData calls keep binding
        // directly.
        viewCreated = true
        if (gift != null) {
            bindGift()
        }
    }
}
