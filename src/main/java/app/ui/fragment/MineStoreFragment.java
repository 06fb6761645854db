/*
 * Shows the goods a user already owns in one store category as a two-column grid. When the server
 * returns no goods, it shows an empty-state panel with a description and buttons instead.
 * onCreateView reads the store id from the arguments built by newInstance, picks one of twelve
 * adapters for it, and fetches at once only when the refresh flag is set. Later fetches all go
 * through loadData, triggered by a use or buy callback from the adapter, by reload, or by a type
 * 131 room message from the event bus. The bus registration made in onAttach is undone in
 * onDetach, and the adapter is released in onDestroy.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultStoreList;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.adapter.BaseGoodsAdapter;
import app.adapter.CharmIdGoodsAdapter;
import app.adapter.IconGoodsAdapter;
import app.adapter.ImageGoodsAdapter;
import app.adapter.StoreAvatarGoodsAdapter;
import app.adapter.StoreGoodsAdapter;
import app.adapter.StoreGoodsAdapter2;
import app.adapter.StoreGoodsAnimDialog;
import app.adapter.StoreGoodsDialog;
import app.adapter.StoreGoodsDialog2;
import app.adapter.StoreGoodsInfoDialog;
import app.adapter.StoreGoodsPriceDialog;
import app.adapter.SvgaGoodsAdapter;

import privilege.util.RecyclerViewUtilsKt;

import events.EventBus;
import events.EventHandler;

import app.event.model.RoomMessage;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class MineStoreFragment extends BaseFragment implements BaseGoodsAdapter.StoreActionCallback, EventHandler {

    /**
     * Null when storeId matches none of the ids handled in onCreateView, and loadData then returns
     * without fetching.
     */
    private BaseGoodsAdapter adapter;
    /**
     * Kept as a field so the asynchronous result can still reach the empty-state views after
     * onCreateView has returned.
     */
    private View rootView;
    /**
     * Read from the arguments in onCreateView, so it is 0 until that runs.
     */
    private int storeId;

    /**
     * The refresh flag decides whether onCreateView fetches straight away or waits for a later
     * trigger.
     */
    public static MineStoreFragment newInstance(String title, int storeId, boolean refresh) {
        Bundle args = new Bundle();
        args.putString("args_store_title", title);
        args.putInt("args_store_id", storeId);
        args.putBoolean("args_refresh", refresh);

        MineStoreFragment fragment = new MineStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the owned goods for storeId and, on a result, swaps between the grid and the empty
     * panel. A failure is only logged, so whatever was shown before stays on screen.
     */
    private void loadData() {
        if (adapter == null) {
            return;
        }
        StoreApiImpl.getMineStoreGoods(storeId).subscribe(new Observer<Gson_Result<ResultStoreList>>() {
            @Override public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Gson_Result<ResultStoreList> result) {
                // The response can arrive after the fragment was removed, when rootView and the
                // adapter no longer belong to a live screen.
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.data != null) {
                    // An empty or null item list clears the adapter first, so goods from an
                    // earlier load are not left behind the empty panel.
                    if (CollectionUtils.isEmpty(result.data.items)) {
                        adapter.clearGoods();
                        View emptyView = rootView.findViewById(ResourceIds2.emptyView);
                        emptyView.setVisibility(View.VISIBLE);
                        // With no description, the text already in the layout is kept.
                        if (!TextUtils.isEmpty(result.data.desc)) {
                            TextView emptyText = emptyView.findViewById(ResourceIds2.emptyText);
                            emptyText.setText(result.data.desc);
                        }

                        RecyclerView listView = emptyView.findViewById(ResourceIds2.emptyButtons);
                        // The buttons list is built from the server's button data together with
                        // this store id.
                        RecyclerViewUtilsKt.setupList(listView, storeId, result.data.btnList);
                    } else {
                        // Hidden again here because an earlier empty result may have shown it.
                        rootView.findViewById(ResourceIds2.emptyView).setVisibility(View.GONE);
                        adapter.setGoods(result.data.items);
                    }
                }
            }

            @Override public void onError(Throwable e) {
                Log.e("MineStoreFragment", "Failed to load store goods for storeId " + storeId, e);
            }

            @Override public void onComplete() {}
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister call in onDetach, so the bus holds this fragment only while
        // it is attached.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the returned view is attached by the fragment
        // system.
        rootView = LayoutInflater.from(getContext()).inflate(IdResources.layoutMineStore, null, false);
        RecyclerView recyclerView = rootView.findViewById(ResourceIds2.recyclerGoods);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // A missing key reads as 0, which matches no branch below and leaves adapter null.
        storeId = getArguments().getInt("args_store_id");
        // pick the goods adapter for this store category
        if (storeId == 1) {
            adapter = new StoreGoodsDialog2(true, this);
        } else if (storeId == 2) {
            adapter = new StoreGoodsAdapter2(true, this);
        } else if (storeId == 3) {
            adapter = new StoreGoodsDialog(true, this);
        } else if (storeId == 7) {
            adapter = new StoreGoodsAdapter(true, this);
        } else if (storeId == 10) {
            adapter = new ImageGoodsAdapter(true, this);
        } else if (storeId == 11) {
            adapter = new StoreGoodsPriceDialog(true, this);
        } else if (storeId == 21) {
            adapter = new CharmIdGoodsAdapter(true, this);
        } else if (storeId == 22) {
            adapter = new IconGoodsAdapter(true, this);
        } else if (storeId == 24) {
            adapter = new StoreGoodsInfoDialog(true, this);
        } else if (storeId == 25) {
            adapter = new SvgaGoodsAdapter(true, this);
        } else if (storeId == 26) {
            adapter = new StoreAvatarGoodsAdapter(true, this);
        } else if (storeId == 27) {
            adapter = new StoreGoodsAnimDialog(true, this);
        }

        // An unmatched id leaves the grid without an adapter, and every later loadData call
        // returns early.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // When this is false, the first fetch waits for reload, an adapter callback or a room
        // event.
        if (getArguments().getBoolean("args_refresh")) {
            loadData();
        }

        return rootView;
    }

    @Override
    public void onUseSuccess() {
        loadData();
    }

    @Override
    public void onBuySuccess() {
        loadData();
    }

    @Override
    public void onDetach() {
        EventBus.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * Lets the host refetch on demand. Before the first onCreateView it does nothing, because
     * adapter is still null.
     */
    public void reload() {
        loadData();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        // Only room messages of type 131 are accepted, and every other event is declined.
        return event instanceof RoomMessage && ((RoomMessage) event).type == 131L;
    }

    @Override
    public void handleEvent(Object event) {
        // The cast relies on the event having passed getSupportedEventTypes, and the type is
        // checked again before reloading.
        RoomMessage message = (RoomMessage) event;
        if (message.type == 131L) {
            loadData();
        }
    }

    @Override
    public void handleError(Throwable error) {}
}
