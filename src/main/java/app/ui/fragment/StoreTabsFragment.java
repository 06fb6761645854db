/*
 * Builds the store screen: a vertical list of category tabs and a pager with one StoreListFragment
 * per category. onCreateView sets up both views and requests the category list. When the list
 * arrives, setTabTypes fills the tabs, creates the pager adapter and selects the starting tab.
 * Tapping a tab moves the pager through selectTab, while swiping the pager updates currentTab and
 * reports the selection. The loading indicator is hidden when the request completes or fails.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemStoreType;
import com.prilelor.livevoice.model.bean.ResultStoreType;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.pelvefen.masti.ui.view.CustomViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import app.adapter.TypeTabAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class StoreTabsFragment extends BaseFragment {

    private View loadingView;
    private CustomViewPager viewPager;
    private TypeTabAdapter tabAdapter;
    /**
     * Index of the starting or selected page. It stays 0 unless the type argument matches a
     * category.
     */
    private int currentTab;

    /**
     * type names the category to open first, and -1 means no preference.
     */
    public static StoreTabsFragment newInstance(long goodId, int type) {
        Bundle args = new Bundle();
        args.putLong("args_good_id", goodId);
        args.putInt("args_good_type", type);
        StoreTabsFragment fragment = new StoreTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing false switches pages without the scroll animation.
     */
    private void selectTab(int position) {
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(IdResources.layoutStoreTabs, null, false);

        loadingView = view.findViewById(ResourceIds2.tabLoading);
        viewPager = view.findViewById(ResourceIds2.viewPager);
        RecyclerView recyclerView = view.findViewById(ResourceIds2.recyclerTabs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tab adapter reports taps through selectTab.
        tabAdapter = new TypeTabAdapter(this::selectTab);
        recyclerView.setAdapter(tabAdapter);
        StoreApiImpl.getStoreType().subscribe(new Observer<Gson_Result<ResultStoreType>>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(Gson_Result<ResultStoreType> result) {
                // The result may arrive after this fragment was removed, when its views are no
                // longer in use.
                if (result != null && result.data != null && result.data.types != null && isAdded()) {
                    List<ItemStoreType> types = result.data.types;
                    setTabTypes(types);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (isAdded()) {
                    loadingView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onComplete() {
                if (isAdded()) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            private void setTabTypes(List<ItemStoreType> types) {
                tabAdapter.setTypes(types);
                // A limit equal to the category count keeps every page within range once created,
                // so switching tabs does not destroy a page's view and reset its loaded flags.
                viewPager.setOffscreenPageLimit(types.size());
                int type = getArguments().getInt("args_good_type");
                if (type != -1) { // args exists, select specific tab
                    int index = 0;
                    for (ItemStoreType t : types) {
                        if (t.id == type) {
                            break;
                        }
                        ++index;
                    }
                    // For example, with category ids 3, 7 and 10, type 7 stops the loop at index
                    // 1. Type 99 runs it to 3, which equals the size, so the first tab is used.
                    currentTab = index == types.size() ? 0 : index;
                }
                // Pages go through the child fragment manager, so they belong to this fragment
                // rather than to the activity.
                viewPager.setAdapter(new FragmentPagerAdapter(StoreTabsFragment.this.getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return types.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        ItemStoreType info = types.get(position);
                        // currentTab is read when the page is built. The starting page's visibility
                        // hint can arrive before its view exists, and StoreListFragment's
                        // adapterReady guard ignores that hint, so this page is told to load from
                        // onCreateView instead. Every other page loads when it becomes visible.
                        if (position == currentTab) {
                            return StoreListFragment.newInstance(info.name, info.id, true);
                        } else {
                            return StoreListFragment.newInstance(info.name, info.id);
                        }
                    }
                });
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Kept current so that a page built later by getItem knows whether it is
                        // the active one.
                        currentTab = position;
                        View childAt = viewPager.getChildAt(position);
                        if (childAt != null) {
                            childAt.requestFocus();
                        }
                        // Each selection is reported with the category's name.
                        UsageApiImpl.get().report(getContext(), "event_store_tab_select", types.get(position).name);
                    }
                });
                // Applied after the adapter is set, and mirrored in the tab list, so the pager and
                // the tabs start on the same category.
                viewPager.setCurrentItem(currentTab);
                tabAdapter.selectPosition(currentTab);
            }
        });
        return view;
    }

}
