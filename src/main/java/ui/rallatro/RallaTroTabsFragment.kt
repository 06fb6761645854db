/*
 * Reads a parent tab id, a list of sub tabs and a starting index from the arguments. It then
 * creates or reuses one page fragment per sub tab, keyed by the index as a string, and serves them
 * through a FragmentPagerAdapter on the child fragment manager. setupTabs runs on every view
 * creation and rebuilds the tab strip and adapter from the same map. selectTab and refreshTab let
 * the host move the pager or reload one page, and they need the view and the map to be filled
 * first.
 */
package ui.rallatro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.binding2.TabPagerBinding3
import com.google.android.material.tabs.TabLayout
import com.prilelor.livevoice.model.rallatro.RoomActiveTab
import com.prilelor.livevoice.ui.base.BaseFragment

/**
 * Hosts one RallaTroFragment per sub tab in a view pager, with the tab strip and the pager kept
 * in step in both directions.
 */
class RallaTroTabsFragment : BaseFragment() {


    /**
     * Assigned in onCreateView. selectTab and setupTabs use it, so they are valid only after that.
     */
    private lateinit var binding: TabPagerBinding3


    private var tabId: String? = null
    private val subTabs = ArrayList<RoomActiveTab>()

    // Current tab
    private var tabIndex = 0


    private var layoutInflater: LayoutInflater? = null

    /**
     * Kept across view recreation, so a rebuilt pager reuses the same page fragments instead of
     * creating new ones.
     */
    private val fragments: HashMap<String, Fragment> = hashMapOf()

    private fun setupTabs() {
        // Clearing first keeps a repeated setupTabs from duplicating tabs.
        binding.tabLayout.removeAllTabs()
        subTabs.forEachIndexed { index, tab ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tab.title))
            val categoryId = tab.id
            // With three sub tabs the keys are "0", "1" and "2", and an existing entry is kept
            // rather than replaced.
            val fragment = fragments[index.toString()] ?: RallaTroFragment.newInstance(categoryId)
            fragments[index.toString()] = fragment
        }

        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                // The keys are filled contiguously from "0", so every position below the count
                // finds an entry in getItem.
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position.toString()]!!
            }

        }

        // Keeps every page alive, so each page's loaded data survives swiping between tabs.
        binding.viewPager.offscreenPageLimit = subTabs.size

        // Swiping the pager moves the tab indicator, and the listener below makes tab taps move
        // the pager.
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.viewPager.currentItem = tab?.position!!
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Opens on the index passed in the arguments.
        binding.viewPager.currentItem = tabIndex
    }

    fun selectTab(tabIndex: Int) {
        binding.viewPager.currentItem = tabIndex
    }

    /**
     * Looks the page up by its index key, so it works only for indexes that setupTabs has filled.
     */
    fun refreshTab(tabIndex: Int) {
        (fragments[tabIndex.toString()] as RallaTroFragment).loadDetail()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tabId = arguments?.getString(BUNDLE_TAB_ID)
        // Appends on each attach.
        subTabs.addAll(arguments?.getStringArrayList(BUNDLE_TAB_CATEGORY) as ArrayList<RoomActiveTab>)
        tabIndex = arguments!!.getInt(BUNDLE_TAB_INDEX)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext)
        }
        binding = TabPagerBinding3.inflate(layoutInflater!!)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTabs()
    }

    companion object {
        private const val BUNDLE_TAB_ID = "tabId"
        private const val BUNDLE_TAB_CATEGORY = "subTabs"
        private const val BUNDLE_TAB_INDEX = "index"

        /**
         * The sub-tab list is stored with putSerializable under the "subTabs" key.
         */
        fun newInstance(tabId: String, subTabs: ArrayList<RoomActiveTab>, tabIndex: Int): RallaTroTabsFragment {
            var fragment = RallaTroTabsFragment()
            var bundle = Bundle()
            bundle.putString(BUNDLE_TAB_ID, tabId)
            bundle.putSerializable(BUNDLE_TAB_CATEGORY, subTabs)
            bundle.putInt(BUNDLE_TAB_INDEX, tabIndex)
            fragment.arguments = bundle
            return fragment
        }
    }
}
