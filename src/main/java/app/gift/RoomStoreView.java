/*
 * A three-tab store panel for the current room, one two-column grid per tab, each backed by its
 * own goods adapter. Selecting a tab shows its grid, restyles the tab labels and indicators, sets
 * the current adapter and request type, and loads that type's goods for the current room. A load
 * result is dropped unless its type still matches the selected tab. An empty result shows a shared
 * empty view instead of goods. A buy or use reported by an adapter, or a type 131 room message
 * received while attached to a window, reloads the current tab.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultStoreList;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.RoomManager;

import app.adapter.StoreAvatarGoodsAdapter;
import app.adapter.StoreGoodsAdapter2;
import app.adapter.BaseGoodsAdapter;
import app.adapter.SvgaGoodsAdapter;
import app.event.model.RoomMessage;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import events.EventBus;
import events.EventHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import privilege.util.RecyclerViewUtilsKt;

public class RoomStoreView extends LinearLayout implements BaseGoodsAdapter.StoreActionCallback, EventHandler {
    public Activity activity;
    private DialogHelper callback;
    private TextView tab0Label;
    private TextView tab1Label;
    private TextView tab2Label;
    private View tab0Indicator;
    private View tab1Indicator;
    private View tab2Indicator;
    private RecyclerView list0;
    private RecyclerView list1;
    private RecyclerView list2;
    private BaseGoodsAdapter adapter0;
    private BaseGoodsAdapter adapter1;
    private BaseGoodsAdapter adapter2;
    private BaseGoodsAdapter currentAdapter;
    /**
     * Request type of the selected tab (2, 25 or 26). It is read when a load completes, to drop
     * results for tabs no longer shown.
     */
    private int currentType;
    private int selectedColor;
    private int unselectedColor;

    public RoomStoreView(Context context, DialogHelper dialogHelper) {
        super(context);
        // The cast throws ClassCastException when the view is built from a context that is not an
        // Activity.
        activity = (Activity) context;
        callback = dialogHelper;
        this.selectedColor = context.getResources().getColor(ColorRes.colorSelected);
        this.unselectedColor = context.getResources().getColor(ColorRes.colorUnselected);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), IdResources.roomStoreLayout, this);
        findViewById(ResourceIds2.closeButton).setOnClickListener(v -> onCloseClicked(v));

        tab0Label = findViewById(ResourceIds2.tab0Label);
        tab0Indicator = findViewById(ResourceIds2.tab0Indicator);
        tab1Label = findViewById(ResourceIds2.tab1Label);
        tab1Indicator = findViewById(ResourceIds2.tab1Indicator);
        tab2Label = findViewById(ResourceIds2.tab2Label);
        tab2Indicator = findViewById(ResourceIds2.tab2Indicator);

        findViewById(ResourceIds2.tab0Button).setOnClickListener(tabClickListener);
        findViewById(ResourceIds2.tab1Button).setOnClickListener(tabClickListener);
        findViewById(ResourceIds2.tab2Button).setOnClickListener(tabClickListener);

        findViewById(ResourceIds2.placeholderView).setOnClickListener(v -> onPlaceholderClick(v));

        list0 = findViewById(ResourceIds2.recyclerList0);
        // Each tab's list is a two-column grid; the three lists sit in the same layout and only
        // one is visible at a time.
        list0.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list1 = findViewById(ResourceIds2.recyclerList1);
        list1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list2 = findViewById(ResourceIds2.recyclerList2);
        list2.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Each adapter gets this view as its action callback, which reloads the current tab after
        // a buy or use.
        adapter0 = new StoreGoodsAdapter2(true, this);
        list0.swapAdapter(adapter0, true);
        adapter1 = new SvgaGoodsAdapter(true, this);
        list1.swapAdapter(adapter1, true);
        adapter2 = new StoreAvatarGoodsAdapter(true, this);
        list2.swapAdapter(adapter2, true);

        // Runs last because selectTab needs the labels, indicators, lists and adapters set above;
        // it also starts the first load.
        selectTab(0);
    }

    private void onCloseClicked(View v) {
        DialogHelper dialogHelper = callback;
        // The dialog helper may be null, in which case closing does nothing.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    /**
     * One listener for all three tab buttons; onTabClicked tells them apart by view id.
     */
    private View.OnClickListener tabClickListener = (v) -> onTabClicked(v);

    /**
     * Registering a click listener makes the placeholder clickable, so taps on it are consumed
     * here and do nothing.
     */
    private static void onPlaceholderClick(View v) {
    }

    private void onTabClicked(View v) {
        int id = v.getId();
        // A view whose id matches none of the three tab buttons leaves the selection unchanged.
        if (id == ResourceIds2.tab0Button) {
            selectTab(0);
        } else if (id == ResourceIds2.tab1Button) {
            selectTab(1);
        } else if (id == ResourceIds2.tab2Button) {
            selectTab(2);
        }
    }

    /**
     * Does nothing when no tab adapter is selected or there is no current room. A result that
     * arrives after another tab has been selected is ignored.
     */
    private void loadGoods(int type) {
        if (currentAdapter == null) {
            return;
        }
        if (RoomManager.getInstance().getRoom() == null) {
            return;
        }
        // type is captured by the observer, so the result can be checked against the tab selected
        // when it arrives.
        StoreApiImpl.getRoomStoreGoods(type, RoomManager.getInstance().getRoom().getId()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object obj) {
                handleResult((Gson_Result) obj);
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }

            private void handleResult(Gson_Result result) {
                // Example: tab 1 starts a load of type 25, then tab 2 sets currentType to 26; when
                // the type 25 result arrives, 25 != 26 and it is ignored.
                if (type != currentType) {
                    return;
                }
                View emptyView = findViewById(ResourceIds2.emptyView);
                // A null result or null data changes nothing, so the list keeps its previous goods
                // and the empty view keeps its state.
                if (result != null && result.data != null) {
                    // No goods: show the empty view with its description and action buttons
                    if (CollectionUtils.isEmpty(((ResultStoreList) result.data).items)) {
                        // Clearing the adapter keeps stale goods from showing behind the empty
                        // view.
                        currentAdapter.clearGoods();
                        emptyView.setVisibility(View.VISIBLE);
                        // An empty description leaves whatever text the empty view already had.
                        if (!TextUtils.isEmpty(((ResultStoreList) result.data).desc)) {
                            ((TextView) emptyView.findViewById(ResourceIds2.emptyDesc)).setText(((ResultStoreList) result.data).desc);
                        }
                        List<ResultStoreList.StoreListEmptyButtonItem> list = ((ResultStoreList) result.data).btnList;
                        // The empty view's button list is built from the response's button items
                        // and the request type.
                        RecyclerViewUtilsKt.setupList((RecyclerView)RoomStoreView.this.findViewById(ResourceIds2.emptyButtonList), type, list);
                        return;
                    }
                    // Goods exist, so any empty view left from an earlier empty result is hidden
                    // before the new items are shown.
                    emptyView.setVisibility(View.GONE);
                    currentAdapter.setGoods(((ResultStoreList) result.data).items);
                }
            }
        });
    }

    /**
     * Maps tab index to request type: 0 to 2, 1 to 25, 2 to 26. currentAdapter and currentType are
     * set before loadGoods, which returns early without an adapter and checks results against
     * currentType. Any other index hides all three lists and changes nothing else.
     */
    private void selectTab(int tab) {
        setRecyclerVisible(tab);
        if (tab == 0) {
            tab0Label.setTextColor(selectedColor);
            tab1Label.setTextColor(unselectedColor);
            tab0Indicator.setVisibility(View.VISIBLE);
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Label.setTextColor(unselectedColor);
            tab2Indicator.setVisibility(View.INVISIBLE);
            currentAdapter = adapter0;
            currentType = 2;
            loadGoods(2);
        } else if (tab == 1) {
            tab0Label.setTextColor(unselectedColor);
            tab1Label.setTextColor(selectedColor);
            tab0Indicator.setVisibility(View.INVISIBLE);
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Label.setTextColor(unselectedColor);
            tab2Indicator.setVisibility(View.INVISIBLE);
            currentAdapter = adapter1;
            currentType = 25;
            loadGoods(25);
        } else if (tab == 2) {
            tab2Label.setTextColor(selectedColor);
            tab2Indicator.setVisibility(View.VISIBLE);
            tab0Label.setTextColor(unselectedColor);
            tab1Label.setTextColor(unselectedColor);
            tab0Indicator.setVisibility(View.INVISIBLE);
            tab1Indicator.setVisibility(View.INVISIBLE);
            currentAdapter = adapter2;
            currentType = 26;
            loadGoods(26);
        }
    }

    /**
     * For indexes 0 to 2 exactly that list is VISIBLE and the other two are GONE; any other index
     * hides all three.
     */
    private void setRecyclerVisible(int index) {
        int visibility1;
        int visibility0;
        if (index == 0) {
            visibility0 = View.VISIBLE;
        } else {
            visibility0 = View.GONE;
        }
        list0.setVisibility(visibility0);

        int visibility2;
        if (index == 1) {
            visibility1 = View.VISIBLE;
        } else {
            visibility1 = View.GONE;
        }
        list1.setVisibility(visibility1);

        if (index == 2) {
            visibility2 = View.VISIBLE;
        } else {
            visibility2 = View.GONE;
        }
        list2.setVisibility(visibility2);
    }

    @Override
    public void onUseSuccess() {
        // Reloads the visible tab so the grid reflects the item just used.
        loadGoods(currentType);
    }

    @Override
    public void onBuySuccess() {
        // Reloads the visible tab so the grid reflects the item just bought.
        loadGoods(currentType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with window attachment and undone in onDetachedFromWindow, so
        // only an attached view reloads on room messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public boolean getSupportedEventTypes(Object obj) {
        // Only room messages of type 131 are accepted; other events are not delivered to
        // handleEvent.
        return obj instanceof RoomMessage && ((RoomMessage) obj).type == 131L;
    }

    @Override
    public void handleEvent(Object obj) {
        RoomMessage roomMessage = (RoomMessage) obj;
        // The type is checked again before reloading, so other room messages are ignored here as
        // well.
        if (roomMessage.type == 131L) {
            loadGoods(currentType);
        }
    }

    @Override
    public void handleError(Throwable th) {
    }

}
