/*
 * Shows a paged, pull-to-refresh list of the current voice room's users and, in pro mode, an
 * invite-all button that shares the room to chat. onCreateView inflates the layout and initView
 * wires the list and refresh, then loads page 1. Each response replaces or extends the adapter,
 * and updates the paging flag, the announcement and the invite button. The invite flow stores a
 * ShareDialogInfo in ShareRegistry, and shareToChat later reads it back to build the request, so
 * the dialog must run before the share.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultSpecialUser;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.common.SpecialLiveApiImpl;
import com.prilelor.livevoice.model.share.ShareDialogInfo;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.ui.activity.DialogFragmentSpecial;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.HashMap;
import java.util.Map;

import app.adapter.SpecialUserAdapter;
import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.share.ShareRegistry;
import app.share.ui.ShareDialogView;

public class SpecialUserFragment extends BaseFragment implements LoadMoreRecyclerView.OnLoadMoreListener {

    private static final String ARGS_PRO = "args_pro";
    private SpecialUserAdapter adapter;
    /**
     * Copied from each loaded page's "more" flag and cleared when a page request starts, so it
     * also stops overlapping load-more requests.
     */
    private boolean hasMore;
    /**
     * 1-based page last requested: startRefresh resets it to 1, onLoadMore increments it, and a
     * failed later page steps it back.
     */
    private int pageIndex = 1;
    private boolean proMode;
    /**
     * Callback from the latest startRefresh; told freshFinish when a load completes, so the swipe
     * spinner can stop.
     */
    private RoomListFragment.RefreshCallback refreshListener;
    private boolean canInviteAll;
    private View inviteButton;
    private TextView inviteText;
    /**
     * Set on each successful load; the parent fragment reads it through getAnnounce.
     */
    private String announce;

    /**
     * Attached only while the server allows invite-all; with an empty list a toast is shown
     * instead of the dialog.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canInviteAll) {
                if (adapter.getItemCount() > 0) {
                    showShareDialog();
                } else {
                    ToastUtils.showShort(getContext(), "no user be invited");
                }
            }
        }
    };

    /**
     * Stores the mode in the arguments, where initView reads it back.
     */
    public static SpecialUserFragment newInstance(boolean pro) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_PRO, pro);
        SpecialUserFragment fragment = new SpecialUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns silently when detached or when there is no room. The registry is cleared and
     * refilled so that shareToChat sends this room's title and id.
     */
    private void showShareDialog() {
        if (!isAdded()) return;
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        if (room == null) return;
        ShareRegistry.clear();
        ShareDialogInfo shareDialogInfo = new ShareDialogInfo();
        // Each format string takes one argument: the room name for the title and the room id for
        // the description.
        shareDialogInfo.setTitle(String.format(getString(StringRes.share_room_title), room.getName()));
        shareDialogInfo.setDesc(String.format(getString(StringRes.share_room_desc), room.getId()));
        shareDialogInfo.setImgUrl(room.getPosterUrl());
        shareDialogInfo.setObjectId(room.getId());
        shareDialogInfo.setObjectType("1");
        ShareRegistry.setDialogInfo(shareDialogInfo);
        View view = new ShareDialogView(getActivity());
        Dialog shareDialog = CommonDialogs.createBaseDialog(getActivity(), view, 274, 0);
        ((TextView) view.findViewById(IdRes.tv_title)).setText(getString(StringRes.invite_all_dialog_title));
        view.findViewById(ResourceIds2.closeButton).setOnClickListener(v -> shareDialog.dismiss());

        EditText validateEdit = view.findViewById(ResourceIds2.messageInput);
        // The message text is read at click time; the dialog closes after the share or the
        // confirmation is started.
        view.findViewById(ResourceIds2.confirmButton).setOnClickListener(v -> {
            // Preference 8: the user chose to skip the share confirmation
            if (GeneralPreference.getFlag(8)) {
                shareToChat(validateEdit.getText().toString());
            } else {
                showShareConfirmDialog(validateEdit.getText().toString());
            }
            shareDialog.dismiss();

        });
        // Not cancelable, so only the close and confirm buttons end the dialog.
        shareDialog.setCancelable(false);
        shareDialog.getWindow().setBackgroundDrawableResource(DrawableRes.bg_dialog);
        shareDialog.show();
    }

    /**
     * Only the confirm button saves the checkbox into preference 8 and shares; a checked box makes
     * later confirms in the share dialog skip this step. Cancel and close discard the checkbox.
     */
    private void showShareConfirmDialog(String content) {
        if (!isAdded()) return;
        View view = mActivity.getLayoutInflater().inflate(LayoutRes.dialog_share_confirm, null);
        Dialog shareConfirmDialog = CommonDialogs.createBaseDialog(mActivity, view, 274, 0);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(IdRes.cb_remember);
        // Tapping the whole remember row toggles the checkbox.
        view.findViewById(IdRes.layout_remember).setOnClickListener(r -> checkBox.setChecked(!checkBox.isChecked()));
        TextView btnCancels = (TextView) view.findViewById(IdRes.btn_cancel);
        TextView btnConfirms = (TextView) view.findViewById(IdRes.btn_confirm);
        view.findViewById(IdRes.iv_close).setOnClickListener(v -> shareConfirmDialog.dismiss());
        btnCancels.setOnClickListener(v -> shareConfirmDialog.dismiss());
        btnConfirms.setOnClickListener((View v) -> {
            shareConfirmDialog.dismiss();
            GeneralPreference.setFlag(8, checkBox.isChecked());
            shareToChat(content);
        });
        shareConfirmDialog.getWindow().setBackgroundDrawableResource(DrawableRes.bg_dialog);
        shareConfirmDialog.show();
    }

    /**
     * Builds a string map: title, objectId and objectType come from the registry when it holds
     * info, and content is always added. Gson serialises it as a JSON object, e.g.
     * {"title":"…","content":"hi",…}, with key order not fixed by the HashMap.
     */
    private void shareToChat(String content) {
        Map<String, String> param = new HashMap<>();
        ShareDialogInfo dialogInfo = ShareRegistry.getDialogInfo();
        if (dialogInfo != null) {
            param.put("title", dialogInfo.getTitle());
            param.put("objectId", dialogInfo.getObjectId());
            param.put("objectType", dialogInfo.getObjectType());
        }

        param.put("content", content);
        CommonLiveApiImpl.shareToChatAll(new Gson().toJson(param))
                .subscribe(this::onShareSuccess, SpecialUserFragment::onShareError);
    }

    /**
     * Acts only on an OK result while attached: removes the listener and shows the invited text
     * and background, so the button stays disabled until a reload reports canInviteAll again.
     */
    private void onShareSuccess(Gson_Result Gson_Result) {
        if (Gson_Result.isOk() && isAdded()) {
            inviteButton.setOnClickListener(null);
            inviteText.setText(getString(StringRes.invited));
            inviteButton.setBackgroundResource(DrawableRes.bg_invite_disabled);
            ToastUtils.showShort(getActivity(), getActivity().getString(StringRes.share_success));
        }
    }

    private static void onShareError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Order matters: proMode is read before the adapter is built with it, and the invite views are
     * found before loadData, whose response handler uses them.
     */
    private void initView(View view) {
        proMode = getArguments().getBoolean(ARGS_PRO);
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) view.findViewById(IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreListener(this);
        recyclerView.setBeforeLoad(5);
        adapter = new SpecialUserAdapter(proMode);
        recyclerView.setAdapter(adapter);
        SwipeRefreshLayout refreshLayout = view.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.primary),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple),
                getResources().getColor(android.R.color.holo_green_light));
        // A swipe reloads page 1 and passes a callback that turns off the spinner when the load
        // finishes.
        refreshLayout.setOnRefreshListener(() -> refreshData(refreshLayout));
        inviteButton = view.findViewById(IdRes.layout_invite_all);
        inviteText = (TextView) view.findViewById(IdRes.tv_invite_all);
        loadData();
    }

    private void refreshData(SwipeRefreshLayout refreshLayout) {
        startRefresh(() -> stopRefreshing(refreshLayout));
    }

    private static void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Requests page pageIndex for the current room; the last argument is 2 in pro mode and 1
     * otherwise.
     */
    private void loadData() {
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        SpecialLiveApiImpl.getSpecialUserList(room.getId(), pageIndex, proMode ? 2 : 1).subscribe(this::onSpecialUsersLoaded, this::onSpecialUsersFailed);
    }

    /**
     * If a later page failed, the page number is rolled back and paging re-enabled, so the next
     * scroll retries it. For example, when page 3 fails, pageIndex becomes 2 and hasMore true, and
     * the next onLoadMore asks for page 3 again. A page 1 failure changes neither.
     */
    private void onSpecialUsersFailed(Throwable throwable) {
        onLoadError(throwable);
        if (isAdded() && refreshListener != null) refreshListener.freshFinish();
        if (pageIndex > 1) {
            pageIndex--;
            hasMore = true;
        }
    }

    /**
     * Responses that arrive while detached, or with no body or data, are ignored entirely,
     * including the refresh callback.
     */
    private void onSpecialUsersLoaded(Gson_Result<ResultSpecialUser> specialUserBaseEntity) {
        if (isAdded() && specialUserBaseEntity != null && specialUserBaseEntity.data != null) {
            if (refreshListener != null) refreshListener.freshFinish();
            announce = specialUserBaseEntity.data.announce;
            ((DialogFragmentSpecial) getParentFragment()).setAnnounce();
            hasMore = specialUserBaseEntity.data.more;
            canInviteAll = specialUserBaseEntity.data.canInviteAll;
            // In pro mode the button is shown, and its listener, text and background all follow
            // canInviteAll; otherwise it is hidden.
            if (proMode) {
                inviteButton.setVisibility(View.VISIBLE);
                inviteButton.setOnClickListener(canInviteAll ? inviteClickListener : null);
                inviteText.setText(getString(canInviteAll ? StringRes.invite_all : StringRes.invited));
                inviteButton.setBackgroundResource(canInviteAll ? DrawableRes.bg_invite_enabled : DrawableRes.bg_invite_disabled);
            } else {
                inviteButton.setVisibility(View.GONE);
            }

            // An empty page leaves the adapter untouched, even on page 1; page 1 replaces the list
            // and later pages append.
            if (!CollectionUtils.isEmpty(specialUserBaseEntity.data.apiSpecialAttentionUsers)) {
                if (pageIndex == 1) {
                    adapter.replaceUsers(specialUserBaseEntity.data.apiSpecialAttentionUsers);
                } else {
                    adapter.addUsers(specialUserBaseEntity.data.apiSpecialAttentionUsers);
                }
            }
        }
    }

    private static void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public String getAnnounce() {
        return announce;
    }

    /**
     * Public entry for reloading from the first page; the response then replaces the list rather
     * than appending.
     */
    public void startRefresh(RoomListFragment.RefreshCallback refreshListener) {
        this.refreshListener = refreshListener;
        pageIndex = 1;
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView then starts the first load.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.fragment_special_user, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            hasMore = false;
            pageIndex++;
            loadData();
        }
    }
}
