/*
 * Shows the badge screen for the funId passed in the intent. onCreate reads the extras, registers
 * on the event bus, wires five header icons and a two-column grid, then init() loads the badge
 * view and tab detail asynchronously. A RoomMessage of type 34 opens a header popup for one badge
 * group through displayBadgeWatch, which fills mSelectedBadges. Level clicks then pick an entry
 * for updateBadgeWatch to show and for resizeSelectIcon to enlarge. A type 36 message reloads
 * through init unless mIsPause is set, and onPause/onResume keep that flag so the screen reloads
 * after returning.
 */
package com.prilelor.livevoice.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import app.adapter.BadgeTabDetailAdapter
import app.analytics.AnalyticsUtils
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.SectionBinding

import com.prilelor.livevoice.model.badge.BadgeApiImpl
import com.prilelor.livevoice.model.badge.BadgeDetail
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics

import events.EventBus
import events.EventHandler

import live.notice.NoticeDispatcher

class BadgeActivity : BaseActivity(), EventHandler {

    /**
     * Pixel sizes computed from density in onCreate; resizeSelectIcon gives the selected slot dp60
     * and the others dp48, so both must be set before the popup opens.
     */
    var dp48: Int = 0
    var dp60: Int = 0
    private lateinit var binding: SectionBinding
    
    private var mBadgeTabDetailAdapter: BadgeTabDetailAdapter? = null
    /**
     * Set in onPause and cleared in onResume after reloading; type 36 events check it to avoid
     * calling init while paused.
     */
    private var mIsPause: Boolean = false
    /**
     * Set to true when a type 36 event arrives while the screen is paused.
     */
    private var mNeedUpdateBadge: Boolean = false
    private var mTagId = ""

    /**
     * Filled in onCreate in a fixed order (imageView2, 5, 6, 3, 1); init indexes it 0..4, so this
     * order decides where wearing[i] appears and it must hold five views before init runs.
     */
    private var mIcons = kotlin.collections.ArrayList<ImageView>()
    var mFragments: HashMap<String, Fragment> = HashMap()
    var mIds: ArrayList<String> = ArrayList()

    /**
     * Read from the "funId" extra; comparing it with GeneralPreference.getFunId() decides whether
     * the viewer is looking at their own badges.
     */
    private var mFunId: String? = ""
    private var mFrom: String? = ""

    /**
     * Opens BadgeWearActivity only when the shown funId equals the stored one; on anyone else's
     * screen the click does nothing.
     */
    private var clickListener = View.OnClickListener {
        if (mFunId.equals(GeneralPreference.getFunId())) {
            AnalyticsUtils.logEvent(this, "event_badge_wear_btn_click", "click")
            startActivity(Intent(this, BadgeWearActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Levels of the group shown in the popup, in server order; entries 0, 1 and 2 back level items
     * 1, 2 and 3.
     */
    private var mSelectedBadges = ArrayList<BadgeDetail>()
    
    /**
     * Clears all three level highlights, then shows the clicked level. If the group has no entry
     * at that index, the badge icon gets the empty-slot background, yet the slot is still
     * enlarged. Example: two levels and a click on item 3 gives size 2, not > 2, so the empty
     * background shows and slot3 becomes dp60.
     */
    private var badgeLevelClickListener = View.OnClickListener { view ->
        binding.headerBinding.levelItem1.background = null
        binding.headerBinding.levelItem2.background = null
        binding.headerBinding.levelItem3.background = null
        
        when (view.id) {
            ResourceIds2.levelItem1Id -> {
                if (mSelectedBadges.size > 0)
                    updateBadgeWatch(mSelectedBadges[0])
                else
                    binding.headerBinding.badgeIcon.setBackgroundResource(ResourceIds.emptySlotBackground)
                resizeSelectIcon(0)
            }
            ResourceIds2.levelItem2Id -> {
                if (mSelectedBadges.size > 1)
                    updateBadgeWatch(mSelectedBadges[1])
                else
                    binding.headerBinding.badgeIcon.setBackgroundResource(ResourceIds.emptySlotBackground)
                resizeSelectIcon(1)
            }
            ResourceIds2.levelItem3Id -> {
                if (mSelectedBadges.size > 2)
                    updateBadgeWatch(mSelectedBadges[2])
                else
                    binding.headerBinding.badgeIcon.setBackgroundResource(ResourceIds.emptySlotBackground)
                resizeSelectIcon(2)
            }
        }
    }

    /**
     * Requests the group's badges for mFunId and rebuilds mSelectedBadges from the non-null
     * entries. It selects the activated level with the highest index, then shows and wires the
     * popup. Errors are only printed.
     */
    private fun displayBadgeWatch(groupId:String) {
        val observable = BadgeApiImpl.get().getBadges(mFunId, groupId)
        observable.subscribe({ badges ->
            if (badges != null) {
                mSelectedBadges.clear()   //clear for update puprose
                binding.headerBinding.levelItem1.background = null
                binding.headerBinding.levelItem2.background = null
                binding.headerBinding.levelItem3.background = null

                // selectIndex counts positions in badges.badges, nulls included, while
                // mSelectedBadges holds only non-null entries. Example: [activated, activated, not
                // activated] gives index 1; with none activated it falls back to index 0 and the
                // first entry.
                var selectIndex = -1
                var selectedBadge: BadgeDetail? = null
                for (index in 0 until badges.badges.size) {
                    val badgeDetail = badges.badges[index]
                    if (badgeDetail != null) {
                        if (badgeDetail.activated && selectIndex < index) {
                            selectedBadge = badgeDetail
                            selectIndex = index
                        }
                        mSelectedBadges.add(badgeDetail)

                    }
                }

                //the level row is only shown for badges with three levels
                if (badges.badges.size != 3) {
                    binding.headerBinding.slotRow.visibility = View.GONE
                } else {
                    binding.headerBinding.slotRow.visibility = View.VISIBLE
                }

                if (selectIndex < 0)
                    selectIndex = 0
                if (selectedBadge == null)
                    selectedBadge = mSelectedBadges[0]

                resizeSelectIcon(selectIndex)
                if (selectedBadge != null) {
                    updateBadgeWatch(selectedBadge)
                }

                // The empty click listener makes the popup root consume taps, so they don't reach
                // views beneath it.
                binding.headerBinding.getRoot().setVisibility(View.VISIBLE)
                binding.headerBinding.getRoot().setOnClickListener { }
                binding.headerBinding.closeButton.setOnClickListener { view ->
                    binding.headerBinding.getRoot().setVisibility(View.GONE)
                }
                // The same listener instance is attached again each time the popup opens.
                binding.headerBinding.levelItem1.setOnClickListener(badgeLevelClickListener)
                binding.headerBinding.levelItem2.setOnClickListener(badgeLevelClickListener)
                binding.headerBinding.levelItem3.setOnClickListener(badgeLevelClickListener)

            }
        }, { e -> e.printStackTrace() })

    }

    /**
     * Fires two independent requests for mFunId. The badge view fills the five wearing icons and
     * the counter, and the tab detail fills the grid. Results can arrive in either order, and each
     * updates only its own views. Runs from onCreate, from onResume after a pause, and on type 36
     * events.
     */
    private fun init() {
        val observable = BadgeApiImpl.get().getBadgeView(mFunId)
        observable.subscribe({ badgeview ->
            if (badgeview != null) {
                // For each of the five slots, an existing wearing entry loads its icon, while a
                // null entry leaves the slot as it was. Past the end of the list, a placeholder is
                // shown, visible only on the viewer's own screen. Example: two wearing entries
                // load slots 0 and 1, and slots 2 to 4 get placeholders.
                for (i in 0..4) {
                    if (badgeview.header != null && badgeview.header.wearing != null && badgeview.header.wearing.size > i) {
                        val wearing = badgeview.header.wearing[i]
                        if (wearing != null) {
                            if (i < 5) {
                                    ImageLoader.loadUrlKeyed(this, wearing.icon, mIcons[i])
                            }
                        }
                    } else {
                        if (mFunId.equals(GeneralPreference.getFunId())) {
                            mIcons[i].visibility = View.VISIBLE
                        } else {
                            mIcons[i].visibility = View.GONE
                        }
                        mIcons[i].setImageResource(ResourceIds.placeholderIcon)
                    }

                }

                // This swaps footer and container back from the state onCreate set, so the
                // container appears only after the first successful load.
                binding.titleView.text = badgeview.badgeActiveNum.toString()
                binding.footerBinding.root.visibility = View.GONE
                binding.footerContainer.visibility = View.VISIBLE
            }
        }, { e -> e.printStackTrace() })

        val tabDetailObservable = BadgeApiImpl.get().getBadgeTabDetail(mFunId)
        tabDetailObservable.subscribe({ badgeTabDetail->
            if (badgeTabDetail != null && badgeTabDetail.badges != null) {
                // The adapter is created in onCreate before init runs, so the null check normally
                // passes.
                mBadgeTabDetailAdapter?.let {
                    it?.setDatas(badgeTabDetail.badges)
                    it?.notifyDataSetChanged()
                }
            }
        }, { e -> e.printStackTrace() })

    }


    //for select effect
    private fun resizeSelectIcon(index: Int) {
        // An index of 0..2 enlarges exactly one slot, and any other value leaves all three at
        // dp48. requestLayout is needed because editing layoutParams fields in place does not
        // trigger a new layout.
        binding.headerBinding.slot1.layoutParams.height = if (index == 0) dp60 else dp48
        binding.headerBinding.slot1.layoutParams.width= if (index == 0) dp60 else dp48
        binding.headerBinding.slot1.requestLayout()

        binding.headerBinding.slot2.layoutParams.height = if (index == 1) dp60 else dp48
        binding.headerBinding.slot2.layoutParams.width = if (index == 1) dp60 else dp48
        binding.headerBinding.slot2.requestLayout()

        binding.headerBinding.slot3.layoutParams.height = if (index == 2) dp60 else dp48
        binding.headerBinding.slot3.layoutParams.width = if (index == 2) dp60 else dp48
        binding.headerBinding.slot3.requestLayout()

    }

    private fun updateBadgeWatch(badge: BadgeDetail?) {
        if (badge != null) {
            // Clearing the drawable first stops the previous level's icon from showing while the
            // new one loads.
            binding.headerBinding.badgeIcon.setImageDrawable(null)
            ImageLoader.loadUrlKeyed(this, badge.icon, binding.headerBinding.badgeIcon)

            binding.headerBinding.badgeName.setTextColor(Color.WHITE)
            binding.headerBinding.badgeName.text = badge.name

            binding.headerBinding.badgeDesc.setTextColor(Color.WHITE)
            // An empty description is hidden with GONE so it frees its space, while empty
            // experience uses INVISIBLE and keeps its space in the layout.
            if (TextUtils.isEmpty(badge.descNew)) {
                binding.headerBinding.badgeDesc.visibility = View.GONE
            } else {
                binding.headerBinding.badgeDesc.visibility = View.VISIBLE
                binding.headerBinding.badgeDesc.text = badge.descNew
            }

            if (TextUtils.isEmpty(badge.nowExp)) {
                binding.headerBinding.expContainer.visibility = View.INVISIBLE
            } else {
                binding.headerBinding.expContainer.visibility = View.VISIBLE
                binding.headerBinding.expText.text = badge.nowExp
            }

            //update badge Icons
            val headerSlots = ArrayList<ImageView>()
            headerSlots.add(binding.headerBinding.slot1)
            headerSlots.add(binding.headerBinding.slot2)
            headerSlots.add(binding.headerBinding.slot3)

            var index = 0
            // Loads up to three level icons into the slots in order. Extra URLs are ignored, and
            // with fewer URLs the remaining slots keep their earlier images.
            for (icon in badge.badgesUrl) {
                if (index >= headerSlots.size)
                    break
                ImageLoader.loadUrlKeyed(this, icon, headerSlots[index++])
            }


        }
    }

    /**
     * Only RoomMessage types 34 and 36 are accepted; handleEvent handles exactly these two.
     */
    override fun getSupportedEventTypes(o: Any?): Boolean {
        if (o is RoomMessage) {
            val eventType = o.type
            if (eventType == 34L || eventType == 36L) {
                return true
            }
        }
        return false
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    /**
     * Both branches switch to the UI thread because they touch views. Type 34 acts only when both
     * funIds are non-empty and equal, and groupId!! throws if the message carries none.
     */
    override fun handleEvent(o: Any?) {

        if (o is RoomMessage) {
            val eventType = o.type
            when (eventType) {
                34L -> runOnUiThread {
                    if (!TextUtils.isEmpty(mFunId) && !TextUtils.isEmpty(GeneralPreference.getFunId()) && GeneralPreference.getFunId() == mFunId) {
                        displayBadgeWatch(o.groupId!!)
                    }
                }
                36L -> runOnUiThread {
                    if (mIsPause) {
                        mNeedUpdateBadge = true
                    } else {
                        init()
                    }
                }
            }

        }
    }

    override fun handleError(e: Throwable?) {
    }

    /**
     * While the popup is visible, back closes it instead of finishing the activity.
     */
    override fun onBackPressed() {
        if (binding.headerBinding.getRoot().visibility == View.VISIBLE) {  //for popup window handler
           binding.headerBinding.getRoot().visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dp48 = ScreenMetrics.dpToPx(this, 48f)
        dp60 = ScreenMetrics.dpToPx(this, 60f)

        // The app draws the status bar background itself and makes it transparent, and the
        // navigation bar is translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT

        binding = SectionBinding.inflate(layoutInflater);
        setContentView(binding.root)


        // Both extras may come back null, and TextUtils.isEmpty then skips the open event.
        if (intent != null) {
            mFunId = intent.getStringExtra("funId")
            mFrom = intent.getStringExtra("from")
        }

        if (!TextUtils.isEmpty(mFrom)) {
            AnalyticsUtils.logEvent(this, "event_badge_open", mFrom)
        }

        // Unregistered in onDestroy, so events stop once the activity is destroyed.
        EventBus.getInstance().register(this)
        
        // The footer shows and the container stays hidden until init's badge view arrives and
        // reverses this.
        binding.footerBinding.root.visibility = View.VISIBLE
        binding.footerContainer.visibility = View.GONE
        mIcons.add(binding.imageView2)
        mIcons.add(binding.imageView5)
        mIcons.add(binding.imageView6)
        mIcons.add(binding.imageView3)
        mIcons.add(binding.imageView1)

        binding.imageView4.setOnClickListener { view ->
            NoticeDispatcher().fetchLiveNotices(this, "20", mTagId)
        }

        binding.leftContainer.setOnClickListener(clickListener)
        binding.logoView.setOnClickListener { view -> onBackPressed() }

        // The grid has two columns; swapAdapter installs the empty adapter, and init fills it
        // later.
        mBadgeTabDetailAdapter = BadgeTabDetailAdapter()
        val layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.swapAdapter(mBadgeTabDetailAdapter, true)

        init()
    }

    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        mIsPause = true
        super.onPause()
    }

    /**
     * Reloads only when returning from a pause; the first onResume after onCreate skips it because
     * onCreate has already called init.
     */
    override fun onResume() {
        super.onResume()
        if (mIsPause) {
            init()
            mIsPause = false
        }

    }


}
