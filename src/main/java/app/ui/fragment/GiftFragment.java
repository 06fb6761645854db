/*
 * Shows a four-column grid of gifts, either received or sent, for the token and funid passed in
 * the arguments. Each time the view is built, initView sets up the empty view, the loading view
 * and the adapter, then starts a single BillingApiImpl request. Its observer fills the adapter or
 * shows the empty view, and it hides the loading view on completion.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.GiftReceivedAdapter;

public class GiftFragment extends BaseFragment {
    public static final String ARGS_GIFT_TYPE = "args_gift_type";
    public static final String ARGS_GIFT_TOKEN = "args_gift_token";
    public static final String ARGS_GIFT_FUNID = "args_gift_funid";

    private GiftReceivedAdapter adapter;
    private View loadingView;
    private View emptyView;

    /**
     * The type selects the request in loadData: 0 for received gifts, any other value for sent
     * gifts.
     */
    public static GiftFragment newInstance(int type, String token, String funid) {
        Bundle args = new Bundle();
        args.putInt(ARGS_GIFT_TYPE, type);
        args.putString(ARGS_GIFT_TOKEN, token);
        args.putString(ARGS_GIFT_FUNID, funid);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the empty text, attaches the adapter, then loads, so the observer always has emptyView
     * and adapter set.
     */
    private void initView(View view) {
        emptyView = view.findViewById(ResourceIds2.empty_layout);
        ((TextView) emptyView.findViewById(ResourceIds2.empty_text)).setText(getString(ResourceIds3.gift_list_empty));
        loadingView = view.findViewById(ResourceIds2.loading_layout);
        RecyclerView recyclerView = view.findViewById(ResourceIds2.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GiftReceivedAdapter();
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Reads the arguments set by newInstance and subscribes to one of the two requests.
     */
    private void loadData() {
        Bundle args = getArguments();
        int type = args.getInt(ARGS_GIFT_TYPE);
        String token = args.getString(ARGS_GIFT_TOKEN);
        String fun_id = args.getString(ARGS_GIFT_FUNID);
        // Received gifts; after subscribing, this branch returns so the sent request is not made
        // as well.
        if (type == 0) {
            BillingApiImpl.getGiftReceived(token, fun_id).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object pojo_gift_received_list) {
                    handleResult((Gson_Result) pojo_gift_received_list);
                }

                void handleResult(Gson_Result pojo_gift_received_list) {
                    // Results that arrive after the fragment is detached are dropped. A null
                    // result, null data or an empty list shows the empty view instead of filling
                    // the adapter.
                    if (GiftFragment.this.isAdded()) {
                        if (pojo_gift_received_list == null || pojo_gift_received_list.data == null || ((List) pojo_gift_received_list.data).size() <= 0) {
                            GiftFragment.this.emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        GiftFragment.this.emptyView.setVisibility(View.GONE);
                        GiftFragment.this.adapter.setDatas((List) pojo_gift_received_list.data);
                    }
                }

                // On error the empty view is shown; the loading view is hidden only in onComplete.
                @Override
                public void onError(Throwable e) {
                    GiftFragment.this.emptyView.setVisibility(View.VISIBLE);
                }

                // Hides the loading view once the stream ends, but only while the fragment is
                // still added.
                @Override
                public void onComplete() {
                    if (GiftFragment.this.isAdded()) {
                        GiftFragment.this.loadingView.setVisibility(View.GONE);
                    }
                }
            });
            return;
        }
        // Any type other than 0 loads sent gifts through the same handling as received gifts.
        BillingApiImpl.getGiftSend(token, fun_id).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object pojo_gift_received_list) {
                handleResult((Gson_Result) pojo_gift_received_list);
            }

            void handleResult(Gson_Result pojo_gift_received_list) {
                if (GiftFragment.this.isAdded()) {
                    if (pojo_gift_received_list == null || pojo_gift_received_list.data == null || ((List) pojo_gift_received_list.data).size() <= 0) {
                        GiftFragment.this.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    GiftFragment.this.emptyView.setVisibility(View.GONE);
                    GiftFragment.this.adapter.setDatas((List) pojo_gift_received_list.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                GiftFragment.this.emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                if (GiftFragment.this.isAdded()) {
                    GiftFragment.this.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates a new view each time without attaching it to the container, so every new view
     * starts its own request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(IdResources.fragment_gift_list, null, false);
        initView(view);
        return view;
    }
}
