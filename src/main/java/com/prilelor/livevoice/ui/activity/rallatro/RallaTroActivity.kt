/*
 * Shows a tabbed pager of room activity lists whose tabs come from a server call. onCreate checks
 * login, registers with the event bus, inflates the layout and reads the starting page and sub-tab
 * from intent extras, then init fetches the tabs and builds the adapter. Each page becomes either
 * a sub-tab fragment or a single list fragment, cached in mFragments by position. handleEvent uses
 * that cache to switch pages, refresh sub-tabs or load details for events of type 41 and 42, and
 * onDestroy unregisters the handler and clears the search history.
 */
package com.prilelor.livevoice.ui.activity.rallatro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ToastUtils
import app.ui.binding2.TabPagerBinding6
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.event.model.RoomMessage
import app.search.SearchHistory
import events.EventBus
import events.EventHandler
import ui.rallatro.RallaTroFragment
import ui.rallatro.RallaTroTabsFragment as RoomMeActivesFragment

class RallaTroActivity : BaseFragmentActivity(), EventHandler {

    private lateinit var binding: TabPagerBinding6

    /**
     * Page shown once the adapter exists, parsed from the "index" extra and 0 when it is missing
     * or not a number.
     */
    private var mSelectedIndex: Int = 0

    /**
     * Only read when a sub-tab fragment is first created in getItem, so a later change does not
     * reach fragments that already exist.
     */
    var mSubSelectedIndex: Int = 0 // sub tab to select initially

    /**
     * Keys are positions as decimal strings, such as "0" and "1", filled lazily by getItem.
     * handleEvent converts its indices the same way, so an event for a page not yet created finds
     * nothing and does nothing.
     */
    var mFragments: HashMap<String, Fragment> = HashMap()

    private fun init() {
        val observable = RallaTroApiImpl.get().getRoomActiveTabs()
        this.addDisposable(observable.subscribe({ list ->
            if (list == null) {
                // A null result leaves the pager without an adapter.
                return@subscribe
            }
            // Keeping as many offscreen pages as there are tabs keeps every created fragment
            // alive, so the cached references stay usable.
            binding.viewPager.offscreenPageLimit = list!!.tabs!!.size
            binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {

                override fun getCount(): Int {
                    return list.tabs!!.size
                }

                override fun getItem(position: Int): Fragment {
                    // The cache is checked first, so a position returns the same fragment it got
                    // the first time.
                    var fm = mFragments[position.toString()]
                    if (fm == null) {
                        val tab = list.tabs!![position]
                        if (tab != null) {
                            // A tab with at least one sub-tab gets the sub-tab fragment, and any
                            // other tab gets the plain list fragment.
                            if (tab.subTabs != null && tab.subTabs!!.size > 0)
                                fm = RoomMeActivesFragment.newInstance(tab.id!!, tab.subTabs!!, mSubSelectedIndex)
                            else
                                fm = RallaTroFragment.newInstance(tab.id!!)
                            mFragments[position.toString()] = fm
                        }
                    }

                    return fm!!
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return list.tabs!![position]!!.title
                }
            }
            val tabs = binding.tabStrip
            // Attached after the adapter is set, so the strip can read titles through
            // getPageTitle.
            binding.tabStrip.setViewPager(binding.viewPager)
            setTabsValue(tabs)

            // Selected last, once pages exist; ViewPager clamps an index past the last tab to the
            // last page.
            binding.viewPager.currentItem = mSelectedIndex
        }, { e -> e.printStackTrace() }))
    }

    /**
     * Sizes are given in dp or sp and converted to pixels with the display metrics; for example,
     * 3dp at density 2.0 gives a 6px indicator.
     */
    private fun setTabsValue(strip: PagerSlidingTabStrip) {
        // 设置Tab是自动填充满屏幕的
        strip.setShouldExpand(true)

        val dm = resources.displayMetrics
        // 设置Tab上下的分割线的颜色
        strip.setDividerColor(Color.parseColor("#00000000"))
        // 设置Tab底部线的高度
        strip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, dm).toInt())
        // 设置Tab指示器的高度
        strip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm).toInt())
        // 设置Tab标题文字大小
        strip.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, dm).toInt())
        // 设置选中Tab标题文字大小
        strip.setSelectedTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, dm).toInt())
        // 设置Tab Indicator的颜色
        strip.setIndicatorColorResource(ColorRes.primaryColor)
        // 设置选中Tab文字的颜色
        strip.setSelectedTextColorResource(ColorRes.primaryColor)
        // 设置Tab文字的颜色
        strip.setDefaultTextColor(Color.parseColor("#606366"))
        // 设置Tab的背景色
        strip.setTabBackground(Color.parseColor("#00000000"))
        // 设置Tab底部线的颜色
        strip.setUnderlineColorResource(ColorRes.underlineColor)
        // 设置选中Tab文字的背景
        strip.setSelectedTabTextBackground(ResourceIds.selectedTabTextBackground)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getSupportedEventTypes(event: Any?): Boolean {
        // Accepts only room messages of type 41 or 42.
        return (event is RoomMessage) && (event.type == 41L || event.type == 42L)
    }

    override fun handleEvent(event: Any?) {
        if (event is RoomMessage) {
            if (event.type == 41L){
                val column = event.columnIndex
                val row = event.rowIndex
                val highlight = event.highlighted
                // The event is ignored when the column index is negative.
                if (column<0) return
                // The page is switched before the fragment is looked up, so getItem has had the
                // chance to create the fragment. A negative row targets the page itself, and a row
                // of 0 or more targets a sub-tab on it.
                binding.viewPager.currentItem = column

                if (row<0) {
                    if (highlight && mFragments[column.toString()] is RallaTroFragment) {
                        (mFragments[column.toString()] as RallaTroFragment).loadDetail()
                    }
                } else {
                    // For example, column 2, row 1 and highlighted refreshes sub-tab 1 on page 2
                    // and then selects it.
                    if (mFragments[column.toString()] is RoomMeActivesFragment) {
                        (mFragments[column.toString()] as RoomMeActivesFragment).refreshTab(row)
                        if (highlight) (mFragments[column.toString()] as RoomMeActivesFragment).selectTab(
                            row
                        )
                    }
                }
            }else
            if (event.type == 42L){
                // Here status serves as the page position, and the current page is left unchanged.
                val status = event.status
                if (status<0) return

                if (mFragments[status.toString()] is RallaTroFragment) {
                    (mFragments[status.toString()] as RallaTroFragment).loadDetail()
                }
            }
        }
    }

    override fun handleError(err: Throwable?) {
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reported before the login check, so the click is counted even when the user is sent to
        // log in.
        UsageApiImpl.get().report(this, "event_room_party_entrance_click", "click")

        if (!GeneralPreference.isLogined()) {
            // Returns before registering or inflating, so none of the later setup runs for a user
            // who is not logged in.
            val jumpIntent = Intent("com.pelvefen.masti.internal.action.LiveLogin")
            jumpIntent.putExtra("from", "room_actives")
            startActivity(jumpIntent)
            this.finish()
            return
        }
        EventBus.getInstance().register(this)

        binding = TabPagerBinding6.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // For example, "2" gives 2, while a missing or empty extra gives 0, and "abc" throws and
        // is caught as 0. A negative string such as "-1" is kept as -1.
        mSelectedIndex =
            try {
                if (!TextUtils.isEmpty(intent.getStringExtra("index")))
                    Integer.parseInt(intent.getStringExtra("index"))
                else 0
            } catch (e: Exception) {
                0
            }
        mSubSelectedIndex =
            try {
                if (!TextUtils.isEmpty(intent.getStringExtra("subIndex")))
                    Integer.parseInt(intent.getStringExtra("subIndex"))
                else 0
            } catch (e: Exception) {
                0
            }

        binding.topLayout.setOnClickListener {
            onBackPressed()
        }
        // Asks the server whether creation is allowed. If it is, the rule link, the diamond cost
        // and the preview hours are passed on to the create screen; otherwise the server's message
        // is shown.
        binding.middleLayout.setOnClickListener {
            this.addDisposable(
                RallaTroApiImpl.get().getAllowCreateActivity().subscribe({ result ->
                    if (result.isAllow) {
                        val intent = Intent(this, RallaTroCreateActivity::class.java)
                        intent.putExtra("jumpAction", result.ruleUrl)
                        intent.putExtra("diamonds", result.needDiamonds)
                        intent.putExtra("preview_hour", result.previewHour)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } else ToastUtils.showShort(this, result.msg)

                }, { e -> e.printStackTrace() })
            )
        }

        // Runs last, because the subscription callback reads binding and both selected indices.
        init()
    }

    override fun onDestroy() {
        // The handler is unregistered before super.onDestroy, so no further events reach this
        // activity during teardown.
        SearchHistory.clearHistory()
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }
}
