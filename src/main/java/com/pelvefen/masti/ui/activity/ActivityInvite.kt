/*
 * Shows a two-page tabbed pager of FollowListFragment lists for the room, object mode and object
 * type read from the launching intent, and closes itself when a RoomMessage of type 64 arrives.
 * onCreate reads the intent extras before init() builds the pager, because each page fragment is
 * created with those values. The pager and the tab strip drive each other through listeners, and
 * the fragments map lets a page refresh its list when selected. The screen registers with EventBus
 * in onCreate, and onDestroy unregisters it and clears ShareRegistry.
 */
package com.pelvefen.masti.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.event.model.RoomMessage
import app.resources2.IdResources
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.share.ShareRegistry
import app.ui.binding.TabPagerBinding
import com.google.android.material.tabs.TabLayout
import com.pelvefen.masti.ui.adatper.ShareContactAdapter
import com.pelvefen.masti.ui.fragment.FollowListFragment
import com.prilelor.livevoice.ui.base.BaseFragmentActivity
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.StatusBarUtils
import events.EventBus
import events.EventHandler

class ActivityInvite : BaseFragmentActivity(), EventHandler {
  private lateinit var binding: TabPagerBinding
  /**
   * Page fragments keyed by page index as a string ("0", "1"). Only the pager adapter fills this
   * map, so every entry is a FollowListFragment.
   */
  private val fragments = HashMap<String, Fragment>()
  /**
   * Keys of the string extras read in onCreate; a missing extra leaves the matching field as an
   * empty string.
   */
  private val shareTypeKey = "share_type"
  private val roomIdKey = "room_id"
  private val objectTypeKey = "object_type"
  private val objectModeKey = "object_mode"
  private var shareType = ""
  private var roomId = ""
  private var objectType = ""
  private var objectMode = ""
  /**
   * Built in setupEmptyState, which onCreate calls after init().
   */
  private var adapter: ShareContactAdapter? = null
  private fun onBackClick(view: View) {
    onBackPressed()
  }

  private fun setupEmptyState() {
    // Adapter whose selection count toggles between the list and the header
    adapter = ShareContactAdapter(object : ShareContactAdapter.SelectionListener {
      // Shows the list and hides the header while count is above zero; at 0 the header comes back,
      // e.g. deselecting the last contact hides the list.
      override fun onCountChanged(count: Int) {
        if (count > 0) {
          binding.recycler.visibility = View.VISIBLE
          binding.headerSection.root.visibility = View.GONE
        } else {
          binding.recycler.visibility = View.GONE
          binding.headerSection.root.visibility = View.VISIBLE
        }
      }
    })

  }

  private fun init() {
    binding.banner.setOnClickListener { view: View -> this.onBackClick(view) }

    // With only two pages, a limit of 2 keeps both fragments alive once created, so their cached
    // entries stay current.
    binding.pager.offscreenPageLimit = 2
    binding.pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
      override fun getItem(i: Int): Fragment {
        // Reuses a cached fragment if one exists; page 0 gets list type "0" and every other index
        // gets "1".
        var frag = fragments[i.toString()] as FollowListFragment?
        if (i == 0) {
          if (frag == null) frag = FollowListFragment.Companion.newInstance("0",roomId,objectMode,objectType)

        } else {
          if (frag == null) frag = FollowListFragment.Companion.newInstance("1",roomId,objectMode,objectType)

        }
        fragments[i.toString()] = frag
        return frag
      }

      override fun getPageTitle(i: Int): CharSequence? {
        if (i == 0) return getString(ResourceIds3.tab_first_title)
          else return getString(ResourceIds3.tab_second_title)
      }

      override fun getCount(): Int {
        return 2
      }

      // FragmentPagerAdapter can return a fragment the FragmentManager already holds without
      // calling getItem, for example after the activity is recreated, so it is recorded here too.
      override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val obj = super.instantiateItem(container, position)
        if (obj is Fragment) fragments[position.toString()] = obj
        return obj
      }
    }
    binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(i: Int, v: Float, i1: Int) {
      }

      // Tells the newly selected page to reload its list.
      override fun onPageSelected(i: Int) {
        // This is null until the adapter has instantiated that page; then onPageShown is skipped.
        val fragment = fragments[i.toString()] as FollowListFragment?
        if (fragment != null) fragment.refreshList()
      }

      override fun onPageScrollStateChanged(i: Int) {
      }
    })

    // The adapter was assigned just above, so this runs twice and adds one custom tab per page,
    // titled by getPageTitle.
    binding.pager.adapter?.count!!.let {
      for (i in 0 until it) {
        val tab = binding.tabs.newTab()
        tab.setCustomView(
          getHighLightTab(this, binding.pager.adapter?.getPageTitle(i).toString())
        )
        binding.tabs.addTab(tab)
      }
    }

    // Selecting or reselecting a tab restyles the strip and moves the pager to that page.
    binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab?.position ?: 0
        CommonUtils.updateTabStyle(
          binding.tabs, tab, 15, 15
        )
        binding.pager?.setCurrentItem(position)
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
        val position = tab?.position ?: 0
        CommonUtils.updateTabStyle(
          binding.tabs, tab, 15, 15
        )
        binding.pager?.setCurrentItem(position)
      }
    })
    // Keeps the tab selection in step with swipes; the resulting tab selection calls
    // setCurrentItem with the page already shown.
    binding.pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabs))
    // The first tab was selected when it was added, before the listener existed, so its style is
    // applied here by hand.
    CommonUtils.updateTabStyle(
      binding.tabs, binding.tabs.getTabAt(0), 15, 15
    )

    // Starts on the first page without a scroll animation.
    binding.pager.setCurrentItem(0, false)
  }

  /**
   * Inflates the tab layout with no parent and puts the title in its text view.
   */
  fun getHighLightTab(context: Context, name: String): View {
    val v = LayoutInflater.from(context).inflate(IdResources.item_highlight_tab, null)
    val tv = v.findViewById<TextView>(ResourceIds2.tab_text)
    tv.text = name
    return v
  }

  override fun onBackPressed() {
    super.onBackPressed()
  }

  override fun asyncObserver(): Boolean {
    return false
  }

  /**
   * Only RoomMessage events of type 64 are accepted.
   */
  override fun getSupportedEventTypes(o: Any?): Boolean {
    return o is RoomMessage
            && o.type == 64L
  }

  override fun handleEvent(o: Any?) {
    // Type 64 closes the screen; the isFinishing check stops a repeated event from calling finish
    // again.
    if (o is RoomMessage && o.type == 64L) {
      if (!isFinishing) finish()
    }
  }

  override fun handleError(throwable: Throwable?) {
  }


  /**
   * Order matters: the binding must exist before init() and setupEmptyState use it, and the extras
   * must be read before init() creates the fragments.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding=TabPagerBinding.inflate(layoutInflater)
    setContentView(binding.root)
    StatusBarUtils.setup(this);
    objectType =
      intent?.getStringExtra(objectTypeKey) ?: ""
    objectMode =
      this.intent?.getStringExtra(objectModeKey) ?: ""
    shareType =
      this.intent?.getStringExtra(shareTypeKey) ?: ""
    roomId = this.intent?.getStringExtra(roomIdKey) ?: ""
    EventBus.getInstance().register(this)
    init()
    setupEmptyState()
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    // Clears the shared selection state and unregisters, so no close event reaches this screen
    // after it is destroyed.
    ShareRegistry.clear()
    EventBus.getInstance().unregister(this)
    super.onDestroy()
  }
}
