/*
 * Shows a room's gift log in two tabs, income and outgoing. Each tab has its own
 * LoadMoreRecyclerView and GiftLogAdapter, and that adapter is also the list's load-more listener.
 * Tab clicks go through onTabClick to selectTab, which swaps text colours, indicators and content
 * panes. Callers pass server pages to setData, which appends them to the adapter for the request
 * type and toggles that tab's empty view.
 */
package app.gift;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilelor.livevoice.net.message.NtGetRoomGiftLogRequest;
import com.prilelor.livevoice.net.message.NtGetRoomGiftLogResponse;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import app.adapter.GiftLogAdapter;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class GiftLogView extends LinearLayout {

    private DialogHelper callback;
    private Context context;

    private View rootView;

    private View incomeContent;
    private View outgoContent;

    private View incomeEmptyView;
    private View outgoEmptyView;

    private TextView incomeTabText;
    private TextView outgoTabText ;
    private View incomeIndicator;
    private View outgoIndicator;
    private View incomeTab;
    private View outgoTab;

    private GiftLogAdapter incomeAdapter;
    private GiftLogAdapter outgoAdapter;

    private LoadMoreRecyclerView incomeRecycler;
    private LoadMoreRecyclerView outgoRecycler;
    private int selectedColor;
    private int unselectedColor;

    public GiftLogView(Context context, DialogHelper callback) {
        super(context);
        this.context = context;
        // Both colours are resolved here, before initViews calls selectTab, which reads them.
        selectedColor = context.getResources().getColor(ColorRes.tabTextSelected);
        unselectedColor = context.getResources().getColor(ColorRes.tabTextNormal);
        this.callback = callback;
        initViews(context);
    }

    private void initViews(Context mCtx) {
        rootView = inflate(mCtx, IdResources.giftLogView, this);
        incomeContent= rootView.findViewById(ResourceIds2.giftLogIncomeContent);
        outgoContent= rootView.findViewById(ResourceIds2.giftLogOutgoContent);
        incomeEmptyView= rootView.findViewById(ResourceIds2.giftLogIncomeEmpty);
        outgoEmptyView= rootView.findViewById(ResourceIds2.giftLogOutgoEmpty);

        incomeTabText= rootView.findViewById(ResourceIds2.giftLogIncomeTabText);
        incomeIndicator= rootView.findViewById(ResourceIds2.giftLogIncomeIndicator);
        outgoTabText= rootView.findViewById(ResourceIds2.giftLogOutgoTabText);
        outgoIndicator= rootView.findViewById(ResourceIds2.giftLogOutgoIndicator);
        incomeTab= rootView.findViewById(ResourceIds2.giftLogIncomeTab);
        // tabClickListener is declared at the end of the class, but its field initializer runs
        // before the constructor body, so it is already non-null here.
        incomeTab.setOnClickListener(tabClickListener);
        outgoTab = rootView.findViewById(ResourceIds2.giftLogOutgoTab);
        outgoTab.setOnClickListener(tabClickListener);

        // Both lists share one setup: a vertical LinearLayoutManager, fixed size, nested scrolling
        // off, and an INCOME or OUTGO adapter that is registered as the load-more listener before
        // it is attached.
        incomeRecycler= rootView.findViewById(ResourceIds2.giftLogIncomeList);
        incomeRecycler.setHasFixedSize(true);
        incomeRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        incomeRecycler.setLayoutManager(llm);
        incomeAdapter = new GiftLogAdapter(NtGetRoomGiftLogRequest.Type.INCOME);
        incomeRecycler.setLoadMoreListener(incomeAdapter);
        incomeRecycler.swapAdapter(incomeAdapter, false);


        outgoRecycler= rootView.findViewById(ResourceIds2.giftLogOutgoList);
        outgoRecycler.setHasFixedSize(true);
        outgoRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager llm2 = new LinearLayoutManager(context);
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        outgoRecycler.setLayoutManager(llm2);
        outgoAdapter = new GiftLogAdapter(NtGetRoomGiftLogRequest.Type.OUTGO);
        outgoRecycler.setLoadMoreListener(outgoAdapter);
        outgoRecycler.swapAdapter(outgoAdapter, false);
        // Starts on the income tab. The outgoing pane stays GONE until the user switches.
        selectTab(0);

        rootView.findViewById(ResourceIds2.giftLogClose).setOnClickListener(this::onCloseClick);
    }

    /**
     * Calls dismiss without a null check, so the view must be built with a non-null callback.
     */
    private void onCloseClick(View view) {
        callback.dismiss();
    }

    /**
     * Only 0 (income) and 1 (outgoing) are handled, and any other value leaves the tabs unchanged.
     * Indicators become INVISIBLE, which keeps their layout space, while the unselected content
     * becomes GONE.
     */
    private void selectTab(int which){
        switch (which){
            case 0: {
                incomeTabText.setTextColor(selectedColor);
                outgoTabText.setTextColor(unselectedColor);
                incomeIndicator.setVisibility(View.VISIBLE);
                outgoIndicator.setVisibility(View.INVISIBLE);
                incomeContent.setVisibility(View.VISIBLE);
                outgoContent.setVisibility(View.GONE);
                break;
            }
            case 1: {
                incomeTabText.setTextColor(unselectedColor);
                outgoTabText.setTextColor(selectedColor);
                incomeIndicator.setVisibility(View.INVISIBLE);
                outgoIndicator.setVisibility(View.VISIBLE);
                incomeContent.setVisibility(View.GONE);
                outgoContent.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Matches the clicked view by id and ignores views other than the two tabs.
     */
    private void onTabClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.giftLogIncomeTab){
            selectTab(0);

        } else if (id == ResourceIds2.giftLogOutgoTab) {
            selectTab(1);
        }
    }

    /**
     * Appends one page to the adapter for type, and ignores any type other than INCOME and OUTGO.
     * The page is copied into a new list, with a trailing null added when the response reports
     * more pages. So 20 items with more=true reach the adapter as 21 entries, together with the
     * page number and the more flag.
     */
    public void setData(@NonNull NtGetRoomGiftLogResponse response, @NonNull NtGetRoomGiftLogRequest.Type type
    ){
        List data = new ArrayList();
        data.addAll(response.getListList());
        if (response.getMore()){
            data.add(null);
        }
        if (type.equals(NtGetRoomGiftLogRequest.Type.INCOME)){
            if (null != incomeAdapter) {
                this.incomeAdapter.appendPage(data,
                        response.getPage(),
                        response.getMore());
                // getItemCount is read after appendPage, so it counts every page so far. The empty
                // view shows, and the list is hidden, only while the adapter holds nothing.
                if (this.incomeAdapter.getItemCount() == 0){
                    incomeEmptyView.setVisibility(View.VISIBLE);
                    incomeRecycler.setVisibility(View.GONE);
                } else {
                    incomeEmptyView.setVisibility(View.GONE);
                    incomeRecycler.setVisibility(View.VISIBLE);
                }
            }
        } else if (type.equals(NtGetRoomGiftLogRequest.Type.OUTGO)){
            if (null != outgoAdapter) {
                this.outgoAdapter.appendPage(data,
                                response.getPage(),
                                response.getMore());
                if (this.outgoAdapter.getItemCount() == 0) {
                    outgoEmptyView.setVisibility(View.VISIBLE);
                    outgoRecycler.setVisibility(View.GONE);
                } else {
                    outgoEmptyView.setVisibility(View.GONE);
                    outgoRecycler.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private View.OnClickListener tabClickListener = this::onTabClick;

}
