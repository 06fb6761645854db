/*
 * Shows the wallet history of one asset as a paged list, filtered by a type chosen in a spinner,
 * with income and expense totals above it. onCreate reads the asset id from the arguments.
 * loadHistoryMessage fetches the type list and the bottom text once and fills the spinner, and
 * each spinner selection resets paging and calls loadData. loadData asks
 * BillingApiImpl.getWalletHistory for page, lastId, assetId and type; handleHistory replaces the
 * list and totals on page 1 or appends on later pages, then stores the cursor and the more flag.
 * Scrolling near the end calls loadMore, which advances the page only while hasMore is set.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.ItemWalletHistoryMessage;
import com.prilelor.livevoice.model.bean.ResultWalletHistory;
import com.prilelor.livevoice.model.bean.ResultWalletHistoryMessage;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import resources.R;

import app.adapter.MessageSpinnerAdapter;
import app.adapter.WalletHistoryAdapter;

public class WalletHistoryFragment extends BaseFragment {

    private View rootView;

    private int assetId;
    private WalletHistoryAdapter listAdapter;
    private int page = 1;
    /**
     * Cursor sent with each request. It is taken from the previous response and reset to 0 when
     * the type changes.
     */
    private long lastId;
    private boolean hasMore;
    /**
     * Filter type of the selected spinner entry; it stays 0 until a selection arrives.
     */
    private int type;

    /**
     * Null until the message request returns a non-empty list. loadHistoryMessage uses it to skip
     * repeat requests, and onItemSelected uses it to map a spinner position to a type.
     */
    private List<ItemWalletHistoryMessage> typeList;
    private MessageSpinnerAdapter spinnerAdapter;

    private AppCompatSpinner spinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The bundle is read without a null check, so the fragment relies on arguments set by
        // newInstance.
        assetId = bundle.getInt(ARGS_ASSET_ID);
    }


    private void hideLoading() {
        // Both loading helpers look up the loading view on each call and do nothing when there is
        // no view or the fragment is not added.
        if (rootView != null && isAdded()) {
            rootView.findViewById(R.id.v_loading).setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (rootView != null && isAdded()) {
            rootView.findViewById(R.id.v_loading).setVisibility(View.VISIBLE);
        }
    }

    private static final String ARGS_ASSET_ID = "args_asset_id";


    public static WalletHistoryFragment newInstance(int assetId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_ASSET_ID, assetId);

        WalletHistoryFragment fragment = new WalletHistoryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A new view is inflated on every call and replaces rootView, which the response handlers
        // check before they touch any view.
        rootView =
            LayoutInflater.from(getContext()).inflate(R.layout.fragment_wallet_history_2, null, false);

        LoadMoreRecyclerView recyclerView = rootView.findViewById(R.id.rv_histories);
        recyclerView.setBeforeLoad(3);
        recyclerView.setLoadMoreListener(() -> {
            loadMore();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new WalletHistoryAdapter();
        recyclerView.setAdapter(listAdapter);

        spinner = rootView.findViewById(R.id.sp_message);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a type starts over. Page 1 and lastId 0 make loadData show the loading
                // view and make handleHistory replace the list instead of appending.
                if (typeList != null) {
                    ItemWalletHistoryMessage itemWalletHistoryMessage = typeList.get(position);
                    type = itemWalletHistoryMessage.type;
                    page = 1;
                    lastId = 0;
                    loadData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    private void loadMore() {
        // hasMore is cleared before the page advances, so repeated load-more callbacks send only
        // one request until handleHistory sets it again.
        if (hasMore) {
            hasMore = false;
            page++;
            loadData();
        }
    }

    private void loadData() {

        // Only the first page shows the full loading view; later pages load behind the existing
        // list.
        if (page == 1) {
            showLoading();
        }

        BillingApiImpl.getWalletHistory(page, lastId, assetId, type).subscribe(new Observer<BasicResponse<ResultWalletHistory>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BasicResponse<ResultWalletHistory> resultWalletHistoryBasicResponse) {

                handleHistory(resultWalletHistoryBasicResponse);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // Loading is hidden here as well as in handleHistory, so a response that fails
                // handleHistory's guard still clears it once the stream completes.
                hideLoading();
            }
        });
    }

    private void handleHistory(BasicResponse<ResultWalletHistory> data) {

        // Responses that arrive without data, or after the fragment is detached, are dropped and
        // leave lastId and hasMore unchanged.
        if (data == null || data.data == null || !isAdded()) {
            return;
        }
        hideLoading();
        if (data.data.list != null) {
            if (page == 1) {
                if (rootView != null) {
                    TextView tvIncome = rootView.findViewById(R.id.tv_income);
                    TextView tvExpend = rootView.findViewById(R.id.tv_expend);


                    // Amounts containing a '.' lose their last character before being parsed
                    String income =
                        data.data.income.contains(".") ? data.data.income.substring(0, data.data.income.length() - 1)
                            : data.data.income;
                    // The sign is checked on the raw string, and the parsed value is made absolute
                    // so the minus is written only once. Example: an income of "-1200" is shown as
                    // the coin symbol, then "-", then formatLong of 1200.
                    if (data.data.income.contains("-")) {
                        tvIncome.setText(getString(R.string.coin_symbol) + "-" +
                            FormatUtils.formatLong(Math.abs(Long.parseLong(income))));
                    } else {
                        tvIncome.setText(
                            getString(R.string.coin_symbol) + FormatUtils.formatLong(Math.abs(Long.parseLong(income))));
                    }
                    String expend =
                        data.data.expend.contains(".") ? data.data.expend.substring(0, data.data.expend.length() - 1)
                            : data.data.expend;
                    // The expense total follows the same steps as income, but uses the expend
                    // prefix instead of the coin symbol.
                    if (data.data.expend.contains("-")) {
                        tvExpend.setText(
                            getString(R.string.expend_prefix) + "-" + FormatUtils.formatLong(Math.abs(Long.parseLong(expend))));
                    } else {
                        tvExpend.setText(
                            getString(R.string.expend_prefix) + FormatUtils.formatLong(Math.abs(Long.parseLong(expend))));
                    }
                }
                listAdapter.replaceHistories(data.data.list);
                if (rootView != null) {
                    // The scroll to the top is posted, so it runs after the list has handled the
                    // replaced items. The lambda checks rootView again because it runs later.
                    rootView.post(() -> {

                        if (rootView != null) {
                            LoadMoreRecyclerView recyclerView = rootView.findViewById(R.id.rv_histories);
                            recyclerView.scrollToPosition(0);
                        }
                    });
                }
            } else {
                listAdapter.appendHistories(data.data.list);
            }
        }
        // Both values are stored even when list is null, so a response without a list still moves
        // the cursor and can end paging.
        lastId = data.data.lastId;
        hasMore = data.data.more;
    }


    public void loadHistoryMessage() {

        // The type list is fetched once per fragment; after it has arrived, later calls return at
        // once.
        if (typeList != null) {
            return;
        }
        showLoading();
        BillingApiImpl.getWalletHistoryMessage(assetId).subscribe(new Observer<BasicResponse<ResultWalletHistoryMessage>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BasicResponse<ResultWalletHistoryMessage> data) {

                handleMessage(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleMessage(BasicResponse<ResultWalletHistoryMessage> data) {

        if (data == null || data.data == null || !isAdded()) {
            return;
        }

        // The bottom text is set only when the response has one, so an empty value leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(data.data.bottom)) {
            if (rootView != null) {

                TextView tvBottom = rootView.findViewById(R.id.tv_bottom);
                tvBottom.setText(data.data.bottom);
            }
        }


        if (!CollectionUtils.isEmpty(data.data.typeList)) {
            typeList = data.data.typeList;

            // The spinner adapter is created only once; a later non-empty response replaces
            // typeList but keeps the first adapter. loadData is called only from onItemSelected
            // and loadMore, so the history loads once the spinner reports a selection.
            if (spinnerAdapter == null) {
                spinnerAdapter = new MessageSpinnerAdapter(typeList);
                spinner.setAdapter(spinnerAdapter);
            }
        }
    }
}
