/*
 * Searches users by keyword and shows them in a ListView, with a loading view, an empty view and a
 * "search for keyword" hint. The host passes text to showSearchKeyword to show the hint. Tapping
 * the hint reads the text from ActivityRoomSearch and calls searchUsers, which shows the loading
 * view and subscribes to UserApi.getSearchUser. Results go to onSearchResult and errors to
 * onSearchError. When the invite flag in the arguments is false, the hint is hidden and
 * showSearchKeyword does nothing.
 */
package com.pelvefen.masti.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.activity.ActivityRoomSearch;
import com.pelvefen.masti.ui.adatper.UserSearchAdapter;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseFragment;

import java.util.List;

import resources.RelationStrings;

public class UserSearchFragment extends BaseFragment {
    /**
     * 发起搜索
     */
    private View searchHintView;
    private TextView searchKeywordText;
    private View loadingView;
    private View emptyView;

    private UserSearchAdapter userAdapter;
    /**
     * This default is replaced in onCreate by the "displayInvite" argument, which itself defaults
     * to true.
     */
    private boolean showInvite = true;
    private Activity hostActivity;

    private void onSearchResult(Gson_Result result) {
        loadingView.setVisibility(View.GONE);
        // Results appear only for an OK response with a non-empty list. Otherwise, for example an
        // OK response with 0 users, the adapter is cleared and the empty view is shown.
        if (result != null && result.data != null && ((List) result.data).size() > 0 && result.isOk()) {
            userAdapter.setItems((List) result.data);
            emptyView.setVisibility(View.GONE);
        } else {
            userAdapter.clear();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onSearchError(Throwable t) {
        loadingView.setVisibility(View.GONE);
        // An error only hides the loading view; the list and the empty view keep their previous
        // state.
        t.printStackTrace();
    }

    /**
     * The from type and the invite flag are stored in the arguments, which are read back in
     * onCreate and initView.
     */
    public static UserSearchFragment newInstance(String fromType, boolean showInvite) {
        Bundle bundle = new Bundle();
        UserSearchFragment fragment = new UserSearchFragment();
        bundle.putString("args_from_type", fromType);
        bundle.putBoolean("displayInvite", showInvite);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragmentUserSearch, null, false);
        initView(view);
        return view;
    }

    private void initView(View layout) {
        ListView recyclerview = (ListView) layout.findViewById(R.id.recyclerView);
        // hostActivity is set in onCreate, which runs before onCreateView calls this method.
        userAdapter = new UserSearchAdapter(getArguments().getString("args_from_type"), hostActivity);
        recyclerview.setAdapter(userAdapter);
        loadingView = layout.findViewById(R.id.loadingView);
        emptyView = layout.findViewById(R.id.emptyView);
        searchKeywordText = layout.findViewById(R.id.searchKeywordText);
        searchHintView = layout.findViewById(R.id.searchHintView);
        if (showInvite) {
            searchHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host activity to be an ActivityRoomSearch.
                    String searchKeyword = ((ActivityRoomSearch) getActivity()).getSearchText();

                    // A blank keyword shows a toast instead of starting a search.
                    if (MimeUtils.isBlank(searchKeyword)) {
                        ToastUtils.showShortToast(getContext(), getString(RelationStrings.emptySearchTip));
                    } else {
                        searchUsers(searchKeyword);
                        /**
                         * 隐藏软键盘
                         */
                        DeviceUtils.hideSoftInput(getActivity());
                    }
                }
            });
        } else {
            searchHintView.setVisibility(View.GONE);
        }
    }

    public void showSearchKeyword(String keyword) {
        if (!showInvite) return;

        // The keyword is shown wrapped in quotes and spaces, so abc becomes  "abc" .
        searchKeywordText.setText(" \"" + keyword + "\" ");
        searchHintView.setVisibility(View.VISIBLE);
        // For a blank keyword the empty view is hidden, so an earlier "no results" state does not
        // show next to the hint.
        if (MimeUtils.isBlank(keyword)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void searchUsers(String keyword) {
        loadingView.setVisibility(View.VISIBLE);

        UserApi.getSearchUser(keyword)
                .subscribe(res -> onSearchResult(res), e -> onSearchError(e));

        // The hint is hidden as soon as the request starts, before any result arrives.
        searchHintView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        showInvite = getArguments().getBoolean("displayInvite", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
