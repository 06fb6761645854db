/*
 * Lists special-attention rewards for the current voice room, lets the user claim them, and shows
 * the claimable bonus count against the total. The isPro argument maps to request type 2 when true
 * and 1 when false, for both the list and the claim-all call. loadData sends the paging cursor
 * args, the room id, the page and the type. onRewardListLoaded stores the returned cursor, more
 * flag and claimable count, toggles the parent dialog's red point, and replaces or appends rows by
 * page. Single claims reported by the adapter lower the count locally, while the claim-all button
 * reloads from page 1; each granted bonus shows a popup that closes itself after three seconds.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultSpecialReward;
import com.prilelor.livevoice.model.common.SpecialLiveApiImpl;
import com.prilelor.livevoice.ui.activity.DialogFragmentSpecial;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.adapter.SpecialRewardAdapter;

public class SpecialRewardFragment extends BaseFragment implements LoadMoreRecyclerView.OnLoadMoreListener {


    private TextView bonusCountView;
    private TextView allBonusView;
    private TextView bonusButton;
    private boolean isPro;
    private SpecialRewardAdapter adapter;
    /**
     * Copied from the latest successful list response and exposed through getAnnounce; null until
     * the first one arrives.
     */
    private String announce;
    //    获奖记录参数
    private String args;
    private int page = 1;
//    是否分页
    private boolean hasMore = false;
//    领取红包的个数
    private int bonusCount;

    /**
     * Created lazily by the first popup and then shared by every later popup for its delayed
     * dismiss.
     */
    private Handler handler;

    /**
     * Told freshFinish after each load, whether it succeeds or fails; the callback stays set for
     * later loads.
     */
    private FamilyListFragment.RefreshCallback refreshCallback;

    public String getAnnounce() {
        return announce;
    }

    public static SpecialRewardFragment newInstance( boolean isPro ) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("args_pro", isPro);
        SpecialRewardFragment fragment = new SpecialRewardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The count is lowered locally, without a reload, and the shown value is clamped at 0.
     * Example: with a count of 1, a claim gives 0, the button turns inactive and 0 is shown; one
     * more claim would give -1 but still show 0.
     */
    private void onRewardClaim(int bonus) {
        if(!isAdded()){
            return;
        }
        showBonusToast( bonus);
        bonusCount --;
        bonusButton.setBackgroundResource(bonusCount > 0 ? ResourceIds.bonus_button_active : ResourceIds.bonus_button_inactive);
        bonusCountView.setText(String.valueOf(bonusCount > 0 ? bonusCount : 0));
    }

    private void showBonusToast(int bonus) {
        if(!isAdded()) {
            return;
        }
        if (null == handler) {
            handler = new Handler();
        }
        View layout = getLayoutInflater().inflate(ResourceIds2.dialog_bonus_toast, null);
        TextView textViewBonusNum = ((TextView) layout.findViewById(IdResources.bonus_num));
        textViewBonusNum.setText("+" + bonus);
        // The dialog is built from the inflated layout at a fixed 178 by 178 size and can be
        // dismissed by touching outside it.
        Dialog bonusToast = CommonDialogs.createBaseDialog(getActivity(), layout, 178, 178);
        bonusToast.getWindow().setBackgroundDrawableResource(ResourceIds.bonus_toast_background);
        bonusToast.setCanceledOnTouchOutside(true);
        bonusToast.show();
        // The runnable is kept in a local so that the dismiss listener can remove exactly this
        // popup's pending post.
        Runnable autoDismiss = () -> dismissDialog(bonusToast);
        bonusToast.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This clears only this toast's pending auto-dismiss on the shared handler,
                // leaving any other toast still showing untouched.
                handler.removeCallbacks(autoDismiss);
            }
        });
        // Closes the popup after 3000 ms unless it was dismissed earlier.
        handler.postDelayed(autoDismiss, 3000);
    }

    private void onBonusClick(View view) {
        // Ignores double taps, and does nothing when no bonus is left to claim.
        if (AppUtils.isDoubleClick() || bonusCount <= 0) {
            return;
        }
        SpecialLiveApiImpl.getSpecialAllReward(isPro ? 2 : 1).subscribe(result -> onBonusResult(result),
                 (Throwable throwable) -> onRewardError(throwable));
    }

    /**
     * On success, shows the bonus total returned by the server and reloads from page 1 with the
     * cursor cleared, so the counts and rows reflect the claim; on failure, shows the server
     * message if there is one.
     */
    private void onBonusResult(Gson_Result<Integer> result) {
        if(result != null) {
            if(result.isOk()){
               showBonusToast(result.data);
                page = 1;
                args = null;
                loadData();
            } else if(!TextUtils.isEmpty(result.message)) {
               ToastUtils.showShort(getContext(), result.message);
            }
        }
    }

    private static void onRewardError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * A swipe installs a callback that stops this layout's spinner, and setRefreshCallback then
     * performs the reload.
     */
    private void onRefresh(SwipeRefreshLayout refreshLayout) {
        setRefreshCallback(() -> stopRefresh(refreshLayout));
    }

    /**
     * Any caller resets the page to 1 and clears the cursor before reloading; the new callback
     * replaces any earlier one.
     */
    public void setRefreshCallback(FamilyListFragment.RefreshCallback refreshCallback){
        this.refreshCallback = refreshCallback;
        page = 1;
        args = null;
        loadData();
    }

    private static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(false);
    }

    private void initView(View view){
        isPro = getArguments().getBoolean("args_pro");
        bonusCountView = view.findViewById(IdResources.bonus_count);
        allBonusView = view.findViewById(IdResources.all_bonus_count);
        bonusButton = view.findViewById(IdResources.bonus_button);
        bonusButton.setOnClickListener(this::onBonusClick);
        LoadMoreRecyclerView recyclerView = view.findViewById(IdResources.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreListener(this);
        recyclerView.setBeforeLoad(5);
        adapter = new SpecialRewardAdapter(isPro, bonus -> onRewardClaim(bonus));
        recyclerView.setAdapter(adapter);
        SwipeRefreshLayout refreshLayout = view.findViewById(IdResources.reward_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.refresh_primary), getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple), getResources().getColor(android.R.color.holo_green_light));
        refreshLayout.setOnRefreshListener(()-> onRefresh(refreshLayout));

        loadData();
    }


    private void onRewardListLoaded(Gson_Result<ResultSpecialReward> result) {
        // Responses that arrive after detach, or that carry no data, are dropped before any field
        // or view is touched.
        if (!isAdded() || result == null || result.data == null) {
            return;
        }
        if (refreshCallback != null){
            refreshCallback.freshFinish();
        }

        announce = result.data.announce;
        args = result.data.args;
        hasMore = result.data.more;
        bonusCount = result.data.canGetBonusCount;
        // This fragment must be hosted as a child of DialogFragmentSpecial, because the parent is
        // cast to that type here.
        if(bonusCount>0){
            ((DialogFragmentSpecial)getParentFragment()).setRedPoint();
        }else {
            ((DialogFragmentSpecial)getParentFragment()).hideRedPoint();
       }

        bonusButton.setBackgroundResource(bonusCount > 0 ? ResourceIds.bonus_button_active : ResourceIds.bonus_button_inactive);
        bonusCountView.setText(String.valueOf(result.data.canGetBonusCount));
        allBonusView.setText("/" + result.data.allBonusCount);
        // The counters above are updated even when the list is empty; an empty first page clears
        // the rows, while an empty later page leaves them as they are.
        if (CollectionUtils.isEmpty(result.data.apiSpecialAttentionRewards)) {
            if (page == 1) {
                adapter.setRewards(new ArrayList<>());
            }
            return;
        }
        if (page == 1) {
            adapter.setRewards(result.data.apiSpecialAttentionRewards);
        } else {
            adapter.appendRewards(result.data.apiSpecialAttentionRewards);
        }
    }

    private void loadData() {
        // The cursor from the previous response is sent with the page number and is null for a
        // fresh load. The room id is read from VoiceRoomState on every call, so a room must be
        // current.
        SpecialLiveApiImpl.getSpecialRewardList(args, VoiceRoomState.getInstance().getRoom().getId(), page, isPro ? 2:1).subscribe(this::onRewardListLoaded, this::onListLoadFailed);
    }

    private static void onListError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onListLoadFailed(Throwable throwable) {
        onListError(throwable);
        if (refreshCallback != null) {
            refreshCallback.freshFinish();
        }
        // A failed later page rolls back and restores hasMore, which onLoadMore cleared. Example:
        // if page 3 fails, page returns to 2 with hasMore true, and the next scroll asks for page
        // 3 again.
        if (page > 1) {
            page--;
            hasMore = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView also starts the first load, so data is requested as soon as the view is
        // created.
        View layoutView = LayoutInflater.from(getContext()).inflate(ResourceIds2.fragment_special_reward, null, false);
        initView(layoutView);
        return layoutView;
    }

    private void dismissDialog(Dialog bonusToast) {
        // The toast can outlive the fragment, so it is dismissed whenever it is still showing on a
        // live activity.
        if (bonusToast != null && bonusToast.isShowing() && !bonusToast.getOwnerActivity().isDestroyed()) {
            bonusToast.dismiss();
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // The flag is cleared before the request so that repeated scroll events cannot ask for
            // the same page again while a request is in flight; the next response or failure sets
            // it again.
            hasMore = false;
            page++;
            loadData();
        }
    }
}
