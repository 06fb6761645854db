/*
 * Shows a tabbed pager of guard purchase options for the current room's broadcaster, and buys the
 * option on the visible page when the title is clicked. Construction inflates the layout and
 * requests the buy list; the response drives showGuards, which sets the subtitle, pager adapter,
 * tab icons and a starting page whose type matches the constructor's type. Pages are
 * GuardComboView instances cached in itemViews by position, so buyGuard can read the combo picked
 * on the current page. A successful purchase dismisses the dialog helper, while errors are only
 * printed.
 */
package app.gift

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.TabPagerBinding4
import com.prilelor.livevoice.model.liveroom.guard.GuardBuy
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import guard.GuardComboView
import io.reactivex.functions.Consumer

class GuardTabView constructor(context: Context, type: Int, private val dialogUtil: DialogHelper) : LinearLayout(context) {

    private lateinit var binding: TabPagerBinding4
    /**
     * Page views keyed by pager position, filled lazily by instantiateItem and read back by
     * buyGuard to get the selected combo.
     */
    private val itemViews: SparseArray<GuardComboView> = SparseArray();
    /**
     * One icon string per guard in list order, rebuilt by showGuards for the tab strip, with null
     * icons stored as empty strings.
     */
    private val tabIcons: ArrayList<String> = ArrayList();

    init {
        loadGuardList(type)
    }

    //adapter
    inner class GuardPagerAdapter(private val buyList: List<GuardBuy>) : PagerAdapter() {

        override fun getCount(): Int {
            return buyList.size
        }

        /**
         * Each page's key object is the view itself, so comparing them directly is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Reuses the cached view for this position, so a combo picked earlier survives the
            // page being added again.
            var guardComboView: GuardComboView? = itemViews.get(position)
            if (guardComboView == null) {
                guardComboView = GuardComboView(context, buyList[position])
                itemViews.put(position, guardComboView)
            }
            container.addView(guardComboView)
            return guardComboView
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return buyList[position].name
        }
    }

    private fun showGuards(list: List<GuardBuy>, type: Int) {
        CommonUtils.logDebug("FragmentDebug", "list.size : " + list.size)

        // With no room position, or only the default instance, there is no broadcaster to name, so
        // the pager, tabs and title click are left unset.
        if (RoomState2.getInstance().position == null || RoomState2.getInstance().position == NtVoiceRoomPosition.getDefaultInstance()) {
            return
        }

        binding.subtitle.text = String.format(context.getString(ResourceIds3.guardBroadcasterFormat), RoomState2.getInstance().position?.broadcaster?.user?.name)

        // A limit equal to the page count keeps every page instantiated, so itemViews holds a view
        // for whichever page the user buys from.
        binding.pager.offscreenPageLimit = list.size;
        binding.pager.adapter = GuardPagerAdapter(list)

        tabIcons.clear()
        var currentPage = 0;
        // The last guard whose type equals the requested type wins, and page 0 is used if none
        // match; types [1, 2, 2] with type 2 give page 2.
        for (i in 0 until list.size) {
            if (type == list.get(i).type) {
                currentPage = i
            }

            tabIcons.add(list[i].icon ?: "")
        }

        binding.guardTab?.attachViewPager(binding.pager, tabIcons)
        setTabsValue(binding.guardTab)
        // The value from the tab strip is used directly as a page index.
        binding.guardTab?.setOnTabClickListener {
            selectPage(it)
        }

        binding.title?.setOnClickListener {
            buyGuard(list)
        }

        binding.pager?.currentItem = currentPage;
    }

    private fun buyGuard(list: List<GuardBuy>) {
        // Buys only when the current page index lies inside the list; a null pager falls back to
        // index 0.
        if (list.size > (binding.pager?.currentItem ?: 0)) {
            val type = list[binding.pager?.currentItem ?: 0].type
            // A page without a picked combo sends an empty id to the purchase call.
            val guardCombo = itemViews.get(binding.pager?.currentItem ?: 0).getGuardCombo()
            var id = guardCombo?.id
            if (id == null)
                id = ""
            RoomApiImpl.get().buyGuardRightNow(type, id)
                .subscribe(Consumer<BasicResponse<*>> { response: BasicResponse<*>? ->
                    if (response != null) {
                        // Only a response that reports success closes the dialog; other responses
                        // leave it open with no message.
                        if (response.isOk) {
                            dialogUtil.dismiss()
                        }
                    }
                }, Consumer<Throwable> { this.onBuyError(it) }
                )
        }
    }

    private fun selectPage(type: Int) {
        // The argument is a page index, not a guard type, despite its name.
        binding.pager?.currentItem = type;
    }

    private fun onBuyError(it: Throwable) {
        it.printStackTrace()
    }

    private fun loadGuardList(type: Int) {
        // binding must be assigned before the request, because showGuards reads it when the
        // response arrives.
        binding = TabPagerBinding4.inflate(LayoutInflater.from(context), this, true)

        RoomApiImpl.get().getGuardBuyList()
            .subscribe(Consumer<BasicResponse<*>> { response: BasicResponse<*>? ->
                if (response != null) {
                   showGuards(response.data as List<GuardBuy>, type)
                }
            }, Consumer<Throwable> { this.onListError(it) }
            )
    }

    private fun onListError(it: Throwable) {
        it.printStackTrace()
    }

    private fun setTabsValue(tabs: PagerSlidingTabStrip) {
        // Set the tab layout view
        tabs.setExpandedAndPopulate(true, tabIcons);
        val dm = resources.displayMetrics
        // No dividers in tab layout
        tabs.dividerColor = 0;
        // DIP values are scaled by screen density; at density 2.0, 49 gives 98 px and 3 gives 6
        // px.
        tabs.underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, dm).toInt();
        tabs.indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm).toInt();
        // title text size
        tabs.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, dm).toInt();
        // title selected text size
        tabs.selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, dm).toInt();
        // setting the title indicator color
        tabs.setIndicatorColorResource(ColorRes.guardTabAccent);
        // title selected color
        tabs.setSelectedTextColorResource(ColorRes.guardTabAccent);
        //unselected title color
        tabs.defaultTextColor = Color.parseColor("#606366");
        tabs.setTabBackground(0);
        tabs.setSelectedTabTextBackground(ResourceIds.guardTabSelectedBackground)
    }
}
