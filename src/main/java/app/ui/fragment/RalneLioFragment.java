/*
 * Shows one rank list in a vertical LoadMoreRecyclerView, plus a card for the user's own rank when
 * the adapter reports one. The arguments from newInstance carry the type id, which goes to
 * RankCardAdapter, and the background color, which is applied to the list. A loading view appears
 * only if 500 ms pass before the adapter calls back, and either callback cancels that delay and
 * hides it. The inflated root is kept in a field, so a later onCreateView returns it and setup
 * runs once per instance. Becoming visible to the user sends a usage report that carries the tab
 * name.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RankCardAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import com.prilelor.livevoice.model.ralnelio.RalneLioMy;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

public class RalneLioFragment extends BaseFragment {
    /**
     * Created on the thread that constructs the fragment; showRunnable is posted here by setup and
     * removed by the adapter callbacks.
     */
    private Handler handler = new Handler();
    private View myRankView;
    private LoadMoreRecyclerView recyclerView;
    private RankCardAdapter adapter;
    private View progressView;
    /**
     * If this runs, the loading view stays visible until a callback hides it.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            progressView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The keys typeId, name and bgColor are read back by onCreateView and setUserVisibleHint, so
     * the names must match on both sides.
     */
    public static RalneLioFragment newInstance(String name, String rankType, int bgColor) {
        RalneLioFragment fragment = new RalneLioFragment();
        Bundle args = new Bundle();
        args.putString("typeId", rankType);
        args.putString("name", name);
        args.putInt("bgColor", bgColor);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only when rootView is null keeps the list, adapter and loading delay from being
        // created again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(IdResources.rank_list_layout, container, false);
            // With no arguments the adapter gets an empty type id and the color 0, which is fully
            // transparent; arguments lacking typeId give null instead.
            String typeId = "";
            int bgColor = 0;
            if (getArguments() != null) {
                typeId = getArguments().getString("typeId");
                bgColor = getArguments().getInt("bgColor");
            }
            setupRecyclerView(typeId, bgColor);
        }

        return rootView;
    }

    private void setupRecyclerView(String rankType, int bgColor) {
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(ResourceIds2.recycler_view);
        recyclerView.setBackgroundColor(bgColor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        progressView = rootView.findViewById(ResourceIds2.loading_view);
        // Example: data arriving after 300 ms cancels this first, so the loading view never
        // flashes; data after 800 ms hides a loading view already shown.
        handler.postDelayed(showRunnable, 500);
        // Error and success both reveal the list; only onMyRank also fills the own-rank card.
        adapter = new RankCardAdapter(mActivity, rankType, new RankCardAdapter.RankListener() {
            @Override
            public void onRankError() {
                handler.removeCallbacks(showRunnable);
                progressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMyRank(RalneLioMy rank) {
                handler.removeCallbacks(showRunnable);
                progressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bindMyRankView(rank);
            }
        });
        recyclerView.swapAdapter(adapter, false);
        // The adapter is registered as the list's load-more listener as well as its adapter.
        recyclerView.setLoadMoreListener(adapter);
    }

    private void bindMyRankView(RalneLioMy rank) {
        // Returns for a null rank, and after the first bind because myRankView is set only below,
        // so later onMyRank calls do not refresh the card.
        if (rank == null || myRankView != null)
            return;
        myRankView = rootView.findViewById(ResourceIds2.my_rank_layout);
        // The card is hidden while its fields are filled and shown at the end.
        myRankView.setVisibility(View.GONE);
        TextView rankText = (TextView) myRankView.findViewById(ResourceIds2.rank_text);
        ImageView avatar = (ImageView) myRankView.findViewById(ResourceIds2.avatar);
        NenoRobotoRegularTextView userName = (NenoRobotoRegularTextView) myRankView.findViewById(ResourceIds2.user_name);
        TextView userId = (TextView)myRankView.findViewById(ResourceIds2.user_id);
        ImageView idLogo = (ImageView) myRankView.findViewById(ResourceIds2.id_logo);

        TextView intro = (TextView)myRankView.findViewById(ResourceIds2.intro);

        TextView exp = (TextView)myRankView.findViewById(ResourceIds2.count_text);
        ImageView bg = (ImageView)myRankView.findViewById(ResourceIds2.rank_image);


        rankText.setText(rank.getRank());
        ImageLoader.loadKeyedUrl(mContext, rank.getHeadUrl(), avatar);


        // With svip level above 0, color type 2 turns on the drawable style, 1 gives gold text and
        // any other value normal text; level 0 or below always gives normal text.
        if(rank.getSvipLevel() > 0) {
            if (rank.getColorNameType() == 2) {
                userName.setNeedDrawable(true);
            } else {
                userName.setNeedDrawable(false);
                if (rank.getColorNameType() == 1) {
                    userName.setDrawGoldText();
                } else {
                    userName.setNormalText();
                }
            }
        } else {
            userName.setNormalText();
        }

        userName.setText(rank.getUserName());
        userId.setVisibility(View.GONE);
        idLogo.setVisibility(View.GONE);
        // A null or empty bio clears the intro instead of leaving the layout's text.
        if(!TextUtils.isEmpty(rank.getBio())){
            intro.setText(rank.getBio());
        }else {
            intro.setText("");
        }

        // A count of 0 or less leaves count_text unchanged.
        if(rank.getCount() > 0){
            exp.setText(rank.getCount()+"");
        }
        ImageLoader.loadKeyedUrl(mContext, rank.getUrl(), bg);
        myRankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only when turning visible with a non-empty name argument, and again each time
        // the page becomes visible.
        if(isVisibleToUser && (getArguments() != null)){
            String name = getArguments().getString("name");
            if(!TextUtils.isEmpty(name)){
                UsageApiImpl.get().report(mContext, "event_active_rank_page_display", name);
            }
        }
    }
}
