/*
 * Lists a family's rooms in a two-column grid with pull-to-refresh. The rooms come from one
 * request keyed by the family id stored in the arguments. The first load runs when the view is
 * created, with no callback set. Each pull installs a callback through setCallback, which also
 * starts the reload. A successful result calls that callback to stop the spinner and hands the
 * rooms to the adapter, while a failure stops the spinner by finding the refresh layout in the
 * view.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilelor.livevoice.model.family.FamilyLiveApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.retrofit.ConsumerBase;

import java.util.List;

import app.resources2.ColorResources;

import app.adapter.FamilyRoomAdapter;

import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class FamilyRoomFragment extends BaseFragment {
    private String familyId;
    private FamilyRoomAdapter adapter;
    /**
     * Once a pull sets it, it stays set, so every later successful load also calls it.
     */
    private RefreshCallback callback;

    public static FamilyRoomFragment newInstance(String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        FamilyRoomFragment familyRoomFragment = new FamilyRoomFragment();
        familyRoomFragment.setArguments(bundle);
        return familyRoomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getArguments().getString("fid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutResources.fragment_family_room, null, false);
        RecyclerView recyclerView = rootView.findViewById(IdResources.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FamilyRoomAdapter();
        recyclerView.setAdapter(adapter);
        SwipeRefreshLayout refreshLayout = rootView.findViewById(IdResources.rl_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(ColorResources.primary), getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_purple), getResources().getColor(android.R.color.holo_green_light));
        // The pull handler does not load directly; setCallback starts the reload after storing the
        // callback.
        refreshLayout.setOnRefreshListener(() -> refresh(refreshLayout));
        loadData();
        return rootView;
    }

    private void refresh(SwipeRefreshLayout refreshLayout) {
        setCallback(() -> stopRefreshing(refreshLayout));
    }

    private static void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(false);
    }

    private void loadData() {
        // With a null or empty id no request is made, so neither the callback nor the error
        // handler runs.
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        FamilyLiveApiImpl.getFamilyRoomList(familyId).subscribe(new ConsumerBase<List>() {

            @Override
            public void handleResult(List result) {
                if (!isAdded()) {
                    return;
                }
                // A null result skips both the callback and the adapter update.
                if (result != null) {
                    if (callback != null) {
                        callback.freshFinish();
                    }
                    adapter.setRooms(result);
                }
            }
        }, throwable -> {
            printError(throwable);
            // The refresh layout is found through the fragment's view, so this step is skipped
            // once that view is gone.
            if (isAdded() && getView() != null) {
                SwipeRefreshLayout refreshLayout = getView().findViewById(IdResources.rl_refresh);
                stopRefreshing(refreshLayout);
            }
        });
    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Stores the callback and then reloads, so the new callback is in place before the result can
     * arrive.
     */
    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
        loadData();
    }

    public interface RefreshCallback {
        void freshFinish();
    }
}
