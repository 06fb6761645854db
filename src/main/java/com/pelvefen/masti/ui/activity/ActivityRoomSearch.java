/*
 * A search screen with a text field and a pager of two or three tabs: rooms at position 0, users
 * at 1 and, when the flag read in onCreate is set, a third tab labelled Agency. Submitted text is
 * pushed to each tab fragment that exists, while every keystroke goes to the user tab only. The
 * fragment fields are filled by the pager adapter's getItem, so each stays null until its page is
 * built, and every caller checks for null. onCreate must read the flag and the intent extra before
 * initView, because initView sizes the pager and builds the user fragment from them.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.fragment.GridContentFragment;
import com.pelvefen.masti.ui.fragment.LoadMoreGridFragment;
import com.pelvefen.masti.ui.fragment.UserSearchFragment;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomState2;

import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ActivityRoomSearch extends BaseFragmentActivity implements View.OnClickListener {

  private LoadMoreGridFragment agencyFragment;
  private GridContentFragment roomFragment;
  private UserSearchFragment userFragment;

  private EditText searchInput;
  private ImageView clearButton;
  private ViewPager viewPager;
  private boolean showAgencyTab = false;
  private String searchFromType;

  private void initView() {
    findViewById(R.id.back).setOnClickListener(this);
    clearButton = (ImageView) findViewById(R.id.search_clear);
    clearButton.setOnClickListener(this);

    searchInput = (EditText) findViewById(R.id.search_input);
    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Blank text gets a toast, and anything else
        // goes to every tab; when the room tab is current, the room fragment receives the same
        // query a second time through searchRoomTab.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String text = searchInput.getText().toString();
          if (MimeUtils.isBlank(text)) {
            ToastUtils.showShortToast(ActivityRoomSearch.this, getString(ResourceIds3.search_empty_tip));
          } else {
            // Search Room, User / Agency (And Show Result in appropriate Tab)
            performSearch(text, true);

            // Also update Room Tab.
            searchRoomTab(text);
          }
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
      }
    });

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence s, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The user tab sees the text after every edit, including the empty string after a clear,
        // while the other tabs only see it on submit.
        if (userFragment != null) {
          userFragment.showSearchKeyword(s.toString());
        }

        if (s.length() == 0) {
          clearButton.setVisibility(View.GONE);
        } else {
          clearButton.setVisibility(View.VISIBLE);
        }
      }
    });

    // Unlike the keyboard path, a blank keyword is dropped silently inside performSearch with no
    // toast, and the keyboard stays open.
    findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (searchInput != null) {
          performSearch(searchInput.getText().toString(), false);
        }
      }
    });

    // Tab Layout
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    // The limit covers every other page, so with page 0 current the neighbouring pages are built
    // too and their fragment fields get set early.
    viewPager.setOffscreenPageLimit(showAgencyTab ? 3 : 2);

    viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return showAgencyTab ? 3 : 2;
      }

      @Override
      public Fragment getItem(int index) {
        Fragment fragment;
        // The position mapping (0 room, 1 user, anything else agency) is repeated in getPageTitle
        // and both tab listeners, so reordering tabs means changing all four.
        if (index == 1) {
          // User Tab
          userFragment = UserSearchFragment.newInstance(searchFromType, false);
          fragment = userFragment;
        } else if (index == 0) {
          roomFragment = GridContentFragment.newInstance();
          fragment = roomFragment;
        } else {
          agencyFragment = LoadMoreGridFragment.newInstance();
          fragment = agencyFragment;
        }
        return fragment;
      }

      @Override
      public CharSequence getPageTitle(int index) {
        String name;
        if (index == 1) {
          name = getString(ResourceIds3.search_tab_user);
        } else if (index == 0) {
          name = getString(ResourceIds3.search_tab_room);
        } else {
          name = "Agency";
        }
        // Pads the name with two spaces on each side, for example "Agency" becomes "  Agency  ".
        return String.format(Locale.ENGLISH, "  %s  ", name);
      }
    });

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    // Tabs are built by hand from the adapter's titles so that each one can carry the inflated
    // highlight view as its custom view.
    for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
      TabLayout.Tab tab = tabLayout.newTab();
      String title = String.valueOf(viewPager.getAdapter().getPageTitle(i));
      tab.setCustomView(getHighLightTab(this, title));
      tabLayout.addTab(tab);
    }
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 1) {
          searchInput.setHint(ResourceIds3.search_hint_user);
        } else if (position == 0) {
          searchInput.setHint(ResourceIds3.search_hint_room);
        } else {
          searchInput.setHint("Search Agency");
        }

        CommonUtils.updateTabIndicator(tabLayout, tab, 15, 15);
        viewPager.setCurrentItem(position, false);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting repeats the selection steps, so the hint, indicator and page are restored
        // even if they drifted.
        int position = tab.getPosition();

        if (position == 1) {
          searchInput.setHint(ResourceIds3.search_hint_user);
        } else if (position == 0) {
          searchInput.setHint(ResourceIds3.search_hint_room);
        } else {
          searchInput.setHint("Search Agency");
        }

        CommonUtils.updateTabIndicator(tabLayout, tab, 15, 15);
        viewPager.setCurrentItem(position, false);
      }
    });
    // Swipes select the matching tab, which in turn fires onTabSelected and sets the pager to the
    // position it already shows.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    // TabLayout selects the first added tab before this listener exists, so onTabSelected never
    // ran for tab 0 and its indicator and page are set here directly.
    CommonUtils.updateTabIndicator(tabLayout, tabLayout.getTabAt(0), 15, 15);
    viewPager.setCurrentItem(0, false);
  }

  public String getSearchText() {
    // Returns an empty string if called before initView has bound the field.
    return searchInput == null ? "" : searchInput.getText().toString();
  }

  public void performSearch(String keyword, boolean hideKeyboard) {
    // Blank or empty keywords return before any fragment is touched.
    if (MimeUtils.isBlank(keyword)) {
      return;
    }

    // For User List
    if (userFragment != null) {
      userFragment.searchUsers(keyword);
    }

    if (roomFragment != null) {
      roomFragment.applyQuery(keyword);
    }

    if (agencyFragment != null) {
      agencyFragment.showError(keyword);
    }

    // Hide KeyBoard
    if (hideKeyboard) {
      DeviceUtils.hideSoftInput(this);
    }
  }

  public void searchRoomTab(String keyword) {
    int position = viewPager.getCurrentItem();
    // Only reapplies the query when the room page is the one showing.
    if (position == 0 && roomFragment != null) {
      roomFragment.applyQuery(keyword);
    }
  }

  public View getHighLightTab(Context context, String title) {
    // Inflated with no parent, so the root's layout params are not resolved against a container.
    View tab = LayoutInflater.from(context).inflate(IdResources.tab_highlight, null);
    TextView tabTitle = (TextView) tab.findViewById(ResourceIds2.tab_title);
    tabTitle.setText(title);

    return tab;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Setting empty text triggers afterTextChanged, which hides this button and sends "" to the
    // user tab.
    if (id == R.id.search_clear) {
      // Clear Button
      searchInput.setText("");
    } else if (id == R.id.back) {
      DeviceUtils.hideSoftInput(this);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both values must be set before initView runs below, because the tab count and the user
    // fragment depend on them.
    showAgencyTab = RoomState2.getInstance().autoPlay;
    searchFromType = getIntent().getStringExtra("extra_search_from_type");

    setContentView(R.layout.activity_room_search);
    initView();

    // The light status bar flag makes the system draw dark status bar icons over a light
    // background.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }
}
