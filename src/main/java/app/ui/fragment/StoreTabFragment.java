/*
 * Shows store items in tabs, one per store type fetched from the server, with a tab list beside a
 * pager of MineStoreFragment pages. onCreateView wires the tab list and the pager together, then
 * requests the type list. When the list arrives, both are filled and moved to the initial tab. The
 * pager adapter creates pages lazily and keeps them in fragmentCache by position, so selecting a
 * page can reload the fragment already shown.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemStoreType;
import com.prilelor.livevoice.model.bean.ResultStoreType;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.pelvefen.masti.ui.view.CustomViewPager;

import app.adapter.TypeTabAdapter;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

public class StoreTabFragment extends BaseFragment {

    /**
     * Maps each pager position to its MineStoreFragment; getItem fills it and
     * refreshCurrentFragment reads it.
     */
    private SparseArray fragmentCache = new SparseArray();
    private TypeTabAdapter tabAdapter;
    private View loadingView;
    private CustomViewPager viewPager;
    /**
     * Last pager position reported by onPageSelected; starts at 0.
     */
    private int currentPage;
    /**
     * Tab position chosen from the "args_good_type" argument; getItem reads it so that only this
     * page is created as the initial one.
     */
    private int initialIndex;

    public static StoreTabFragment newInstance(long id, int type) {
        Bundle args = new Bundle();
        args.putLong("args_good_id", id);
        args.putInt("args_good_type", type);
        StoreTabFragment fragment = new StoreTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void selectPage(int position) {
        // Jumps straight to the page, without the scroll animation, when a tab is tapped.
        viewPager.setCurrentItem(position, false);
    }

    public void refreshCurrentFragment() {
        // A position whose fragment has not been created yet is skipped, so nothing reloads until
        // getItem has cached it.
        if (fragmentCache.get(currentPage) != null) {
            MineStoreFragment fragment =
                (MineStoreFragment) fragmentCache.get(currentPage);
            fragment.reload();
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
            .inflate(LayoutResources.fragment_store_tab, null, false);
        loadingView = view.findViewById(IdResources.loadingView);

        viewPager = (CustomViewPager) view.findViewById(IdResources.viewPager);
        RecyclerView tabList = (RecyclerView) view.findViewById(IdResources.tabList);
        tabList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a tab only moves the pager; the pager's listener then updates currentPage and
        // reloads the page.
        tabList.setAdapter(tabAdapter = new TypeTabAdapter(position -> {
            selectPage(position);
        }));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            }

            // Every selection reloads that page's fragment, so returning to a tab fetches its data
            // again.
            @Override public void onPageSelected(int position) {
                currentPage = position;
                refreshCurrentFragment();
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        StoreApiImpl.getMineStoreType(4).subscribe(new Observer<Gson_Result>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(Gson_Result gson_result) {
                // If the reply, its data or its types list is null, nothing is built, and the
                // loading view is hidden only when the stream ends.
                if (gson_result != null
                    && gson_result.data != null
                    && ((ResultStoreType) gson_result.data).types != null) {
                    // The views and the child fragment manager are used only while the fragment is
                    // attached.
                    if (isAdded()) {
                        List types = ((ResultStoreType) gson_result.data).types;
                        int argType = getArguments().getInt("args_good_type");
                        initialIndex = 0;
                        // Pre-select the tab whose type id matches the requested type
                        if (argType != -1) {
                            int index = 0;
                            Iterator iter = types.iterator();
                            while (true) {
                                if (iter.hasNext()) {
                                    if (((ItemStoreType) iter.next()).id == argType) {
                                        initialIndex = index;
                                        break;
                                    }
                                    index++;
                                    continue;
                                }
                                break;
                            }
                        }
                        tabAdapter.setTypes(types);
                        viewPager.setAdapter(new FragmentPagerAdapter(
                            getChildFragmentManager()) {
                            @Override public int getCount() {
                                return types.size();
                            }

                            @Override public Fragment getItem(int position) {
                                MineStoreFragment fragment = (MineStoreFragment) fragmentCache.get(
                                    position);
                                // Caching means a position always maps to the same fragment
                                // instance, and the flag passed to newInstance is true only for
                                // the initial tab.
                                if (fragment == null) {
                                    ItemStoreType type = (ItemStoreType) types.get(position);
                                    fragment = MineStoreFragment.newInstance(type.name, type.id,
                                        initialIndex == position);
                                    fragmentCache.put(position, fragment);
                                }
                                return fragment;
                            }
                        });
                        // The pager and the tab list are set to the same index so the highlighted
                        // tab matches the page shown.
                        viewPager.setCurrentItem(initialIndex);
                        tabAdapter.selectPosition(initialIndex);
                    }
                }
            }

            @Override public void onError(Throwable e) {
                // A failed request also hides the loading view, so it does not stay on screen.
                if (isAdded()) loadingView.setVisibility(View.GONE);
            }

            @Override public void onComplete() {
                // The loading view is hidden when the stream completes or fails.
                if (isAdded()) loadingView.setVisibility(View.GONE);
            }
        });
        return view;
    }
}
