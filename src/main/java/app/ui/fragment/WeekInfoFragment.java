/*
 * Shows one ranking list in a load-more RecyclerView and forwards the adapter's summary data to an
 * optional host listener. newInstance stores the type id and the week flag as strings;
 * onCreateView parses them and builds the adapter, which loads the data itself and reports back
 * through RankCallback. A loading view appears only if neither the count nor a failure arrives
 * within 500 ms.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import app.adapter.RankCardAdapter2;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class WeekInfoFragment extends BaseFragment {


    /**
     * Implemented by the host; each adapter callback with summary or banner data is passed on here
     * unchanged.
     */
    public interface WeekInfoListener {
        void loadLastWeekInfo(String rankNum, String currentDiamond, String levelUpDiamond);
        void loadBigImageFinished(String userId, String userName, String picUrl, String diamond);
    }

    private View rootView;
    private View loadingView;
    /**
     * Created with the no-argument constructor, so it posts to the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    private LoadMoreRecyclerView recyclerView;
    private boolean isWeek = false;
    private WeekInfoListener listener;
    private RankCardAdapter2 adapter;

    public WeekInfoFragment() {
        // Required empty public constructor
    }
    public void setListener(WeekInfoListener listener) {
        this.listener = listener;
    }

    public static WeekInfoFragment newInstance(String typeId, String isWeek) {
        WeekInfoFragment fragment = new WeekInfoFragment();

        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putString("isWeek", isWeek);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation and inflated only the first time; later
        // calls reuse it and rebuild the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(IdResources.fragment_week_info, container, false);
        }
        String typeId = "";
        String isWeekStr = "";
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId");
            isWeekStr = getArguments().getString("isWeek");
        }
        if (!TextUtils.isEmpty(isWeekStr)) {
            try {
                // parseBoolean gives true only for "true" in any letter case, e.g. "TRUE" → true,
                // "1" → false. An empty or missing string leaves isWeek as it was.
                isWeek = Boolean.parseBoolean(isWeekStr);
            } catch (Exception ex) {
                isWeek = false;
            }
        }
        setupRecyclerView(typeId, isWeek);
        return rootView;
    }


    private void setupRecyclerView(String typeId, boolean isWeek) {
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(ResourceIds2.rank_recycler_view);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llManager);

        loadingView = rootView.findViewById(ResourceIds2.rank_loading_view);
        // Delays the loading indicator so fast loads never flash it; onCountLoaded and
        // onLoadFailed cancel this before it runs.
        handler.postDelayed(showLoadingRunnable, 500);

        adapter = new RankCardAdapter2(typeId, 1, isWeek, new RankCardAdapter2.RankCallback() {
            @Override
            public void onTipsLoaded(String rankNum, String currentDiamond, String levelUpDiamond) {
                // The listener is optional and may be set after creation, so each forward checks
                // it first.
                if (listener != null) {
                    listener.loadLastWeekInfo(rankNum, currentDiamond, levelUpDiamond);
                }
            }

            @Override
            public void onBannerLoaded(String userId, String userName, String picUrl, String diamond) {
                if (listener!= null) {
                    listener.loadBigImageFinished(userId, userName, picUrl, diamond);
                }
               
            }

            @Override
            public void onCountLoaded(int count) {
                // Success and failure both end the wait the same way: the pending indicator is
                // cancelled, hidden if it already showed, and the list is shown.
                handler.removeCallbacks(showLoadingRunnable);
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed() {
                handler.removeCallbacks(showLoadingRunnable);
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        // Passing false discards views held from any previous adapter; the adapter also acts as
        // the load-more listener so it can fetch further pages.
        recyclerView.swapAdapter(adapter, false);
        recyclerView.setLoadMoreListener(adapter);
    }

    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.VISIBLE);
        }
    };

}
