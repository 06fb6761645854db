/*
 * Lists the goods on sale in one store category as a two-column grid, loading them lazily.
 * onCreateView builds one of eight adapters from the store id in the arguments and fetches at once
 * only when newInstance was given preload true. Otherwise the fetch waits until setUserVisibleHint
 * reports the page visible. The adapterReady and dataLoaded flags stop fetches before an adapter
 * exists or after goods have arrived, and onDestroyView clears both so a rebuilt view loads again.
 * A type 131 room message refetches, and using an item closes the host activity and reopens the
 * store on this category.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultStoreList;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.adapter.BaseGoodsAdapter;
import app.adapter.IconGoodsAdapter;
import app.adapter.ImageGoodsAdapter;
import app.adapter.StoreGoodsAdapter;
import app.adapter.StoreGoodsAdapter2;
import app.adapter.StoreGoodsDialog;
import app.adapter.StoreGoodsDialog2;
import app.adapter.StoreGoodsInfoDialog;
import app.adapter.StoreGoodsPriceDialog;

import events.EventBus;
import events.EventHandler;

import app.event.model.RoomMessage;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class StoreListFragment extends BaseFragment implements BaseGoodsAdapter.StoreActionCallback, EventHandler {

    private BaseGoodsAdapter adapter;
    private int storeId;
    /**
     * True only between onCreateView installing an adapter and onDestroyView. The visibility hint
     * and room events reach loadData only while it is true.
     */
    private boolean adapterReady;
    /**
     * Set on the first successful result, so later visibility changes skip the fetch.
     */
    private boolean dataLoaded;

    /**
     * Leaves preload false, so this page fetches only once it becomes visible.
     */
    public static StoreListFragment newInstance(String title, int storeId) {
        return newInstance(title, storeId, false);
    }

    public static StoreListFragment newInstance(String title, int id, boolean preload) {
        Bundle args = new Bundle();
        args.putString("args_store_title", title);
        args.putInt("args_store_id", id);
        args.putBoolean("args_load_data", preload);

        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does not check adapter for null; each caller runs it only after adapterReady is set. On
     * error dataLoaded stays false, so the next visibility hint tries again.
     */
    private void loadData() {
        StoreApiImpl.getStoreGoods(storeId).subscribe(new Observer<Gson_Result<ResultStoreList>>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(Gson_Result<ResultStoreList> result) {
                if (result != null && result.data != null && result.data.items != null && isAdded()) {
                    adapter.setGoods(result.data.items);
                    dataLoaded = true;
                }
            }
            @Override public void onError(Throwable e) {}
            @Override public void onComplete() {}
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(IdResources.layoutStoreList, null, false);
        RecyclerView recyclerView = view.findViewById(ResourceIds2.recyclerGoods);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        storeId = getArguments().getInt("args_store_id");
        CommonUtils.logDebug("StoreIdDebug","StoreId : "+storeId);
        // pick the goods adapter for this store category
        if (adapter != null) {
            adapter.release();
        }
        if (storeId == 1) {
            adapter = new StoreGoodsDialog2(false, this);
        } else if (storeId == 2) {
            adapter = new StoreGoodsAdapter2(false, this);
        } else if (storeId == 3) {
            adapter = new StoreGoodsDialog(false, this);
        } else if (storeId == 7) {
            adapter = new StoreGoodsAdapter(false, this);
        } else if (storeId == 10) {
            adapter = new ImageGoodsAdapter(false, this);
        } else if (storeId == 11) {
            adapter = new StoreGoodsPriceDialog(false, this);
        } else if (storeId == 22) {
            adapter = new IconGoodsAdapter(false, this);
        } else if (storeId == 24) {
            adapter = new StoreGoodsInfoDialog(false, this);
        }

        if (adapter != null) {
            recyclerView.setAdapter(adapter);

            adapterReady = true;
            // StoreTabsFragment sets preload only for the page it opens on.
            if (getArguments().getBoolean("args_load_data")) {
                loadData();
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // For example, swiping to an unseen tab turns the hint true while dataLoaded is false and
        // adapterReady is true, so it fetches. A hint that arrives before onCreateView finds
        // adapterReady false and is dropped.
        if (getUserVisibleHint() && !dataLoaded && adapterReady) {
            loadData();
        }
    }

    @Override
    public void onUseSuccess() {
        // mActivity comes from BaseFragment. The host is finished first, then the store screen is
        // started with this storeId and the mine_use source.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
        ActivityStore.start(getActivity(), "", String.valueOf(storeId), "true", "mine_use");
    }

    @Override
    public void onBuySuccess() {

    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next onCreateView and visibility hint load fresh goods
        // into the new adapter.
        dataLoaded = false;
        adapterReady = false;
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        return event instanceof RoomMessage && ((RoomMessage) event).type == 131L;
    }

    @Override
    public void handleEvent(Object event) {
        RoomMessage message = (RoomMessage) event;
        // The adapterReady check keeps an event that arrives while there is no view from fetching.
        if (message.type == 131L && adapterReady) {
            loadData();
        }
    }

    @Override
    public void handleError(Throwable error) {}
}
