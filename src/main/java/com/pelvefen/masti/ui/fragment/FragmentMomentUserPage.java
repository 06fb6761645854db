/*
 * Shows one user's moment posts in a paged, pull-to-refresh list, loaded from one of two sources.
 * loadData picks the source: when mInit is set it goes through loadRoomData, which pages with a
 * last-post-id cursor and hands each result to handlePostsLoaded. Otherwise it calls the user-page
 * post API and handles the result inline. Both paths share inherited state (mPageId, hasMore, the
 * adapter, the refresh layout) and call loadComplete when a request ends. The user id is read from
 * the arguments in onCreate, and whether the page is the viewer's own decides the publish
 * shortcuts and the exposure reporting.
 */
package com.pelvefen.masti.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.ModuleItem_PostMoment;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.retrofit.MomentApi;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.activity.ActivityMomentEditor;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.prilelor.base.model.IModuleItem;
import com.prilelor.base.util.MimeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FragmentMomentUserPage extends MomentListFragment implements IModuleItem.ItemObserver {

    private static final String ARGS_USER_ID = "args_user_id";
    private static final String ARGS_BG_COLOR = "args_bg_color";
    private String mUid;
    /**
     * True when mUid equals the signed-in user's user id or fun id; it is computed only in
     * initViewBase.
     */
    private boolean isSelf;
    private String mLastPostId;
    /**
     * When true, loadData uses the cursor-based room source instead of the user-page API.
     */
    private boolean mInit;

    private void initViewBase(View v) {
        initView(v);
        // isSelf is evaluated only when a non-blank background colour argument was passed, so
        // without one it stays false and the own-page publish shortcuts never appear.
        if (getArguments() != null && !MimeUtils.isBlank(getArguments().getString(ARGS_BG_COLOR))) {
            mRecyclerView.setBackgroundColor(Color.parseColor("#F5F7FA"));
            isSelf = mUid != null && (mUid.equals(UserManager.getInstance(getContext()).getUserId())
                    || mUid.equals(UserManager.getInstance(getContext()).getFunId()));
        }
    }

    /**
     * Handles a room-source page: it returns early if the fragment is detached or the result or
     * its list is null, and otherwise fills the adapter and advances the cursor.
     */
    private void handlePostsLoaded(ResultUserPagePost post) {
        if (!isAdded() || post == null || post.apiPostList == null) return;

        // hasMore is reset first, so a page with no posts stops further paging.
        hasMore = false;
        int count = post.apiPostList.size();
        if (count > 0) {
            mLayout.findViewById(R.id.o0O0O0oo).setVisibility(View.GONE);
            hasMore = true;

            // Page 1 replaces the adapter contents and later pages append; for example, a first
            // page of 10 posts becomes the whole list and mLastPostId becomes the 10th post's id.
            if (mPageId == 1) {
                mAdapterMomentList.setDatas(post.apiPostList);
            } else {
                mAdapterMomentList.appendItems(post.apiPostList);
            }

            // The last post id is the cursor for the next room page
            mLastPostId = post.apiPostList.get(count - 1).postId;
        } else {
            // The empty view appears only for an empty first page; an empty later page just ends
            // paging.
            if (mPageId == 1) mLayout.findViewById(R.id.o0O0O0oo).setVisibility(View.VISIBLE);
        }
    }
    public static FragmentMomentUserPage newInstance(String uid) {
        return newInstance(uid, null);
    }

    /**
     * bgColor may be null, as newInstance(uid) passes, which leaves isSelf false.
     */
    public static FragmentMomentUserPage newInstance(String uid, String bgColor) {
        Bundle args = new Bundle();
        args.putString(ARGS_USER_ID, uid);
        args.putString(ARGS_BG_COLOR, bgColor);
        FragmentMomentUserPage fragment = new FragmentMomentUserPage();
        fragment.setArguments(args);
        return fragment;
    }

    public void clearData() {
        if(mAdapterMomentList != null) {
            mAdapterMomentList.clearItems();
        }
    }

    @Override
    public void loadData(int tp, String pageToken) {
        if (!isAdded()) return;
        // Neither path reads pageToken; only tp and the inherited mPageId shape the request.
        if(mInit) {
            loadRoomData();
        } else {
            // tp 1 means a refresh from the first page, so the page counter is reset and the
            // spinner is shown.
            if (tp == 1) {
                mPageId = 1;
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // Without a network, the spinner is stopped and no request is sent.
            if (!checkNetwork(mAdapterMomentList, "user_page_moment")) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            ReportApi.getPostListUserPage(4, mPageId, mUid).subscribe(result -> {
                // loadComplete runs before any check, so loading ends even when the response is
                // dropped below.
                loadComplete();
                if (result == null || result.data == null) {
                    hasMore = false;
                    return;
                }

                // Ignore a response that belongs to another user
                if (!CollectionUtils.isEmpty(result.data.apiPostList) && mUid != null && !mUid.equals(result.data.apiPostList.get(0).apiPostUser.uid)) {
                    // The first post's author decides ownership, so a late response for an earlier
                    // uid cannot overwrite the current user's list.
                    return;
                }

                if (!CollectionUtils.isEmpty(result.data.apiPostList)) {
                    mLayout.findViewById(R.id.o00O0O00).setVisibility(View.GONE);

                    // Data-pull reporting uses the first post's session id and is skipped on one's
                    // own page; the signed-in user id is sent only when mUid is blank.
                    if (!isSelf) {
                        if (MimeUtils.isBlank(mUid)) {
                            reportAIDataPullPost(result.data.apiPostList.get(0).sessionId, 5, UserManager.getInstance(getContext()).getUserId());
                        } else {
                            reportAIDataPullPost(result.data.apiPostList.get(0).sessionId, 5, null);
                        }
                    }

                    hasMore = true;
                    if (mPageId == 1) {
                        mPostList.clear();

                        // The publish header is inflated only on the viewer's own page and only
                        // while the head container is empty, so repeated first-page loads add it
                        // once.
                        if (mHeadView.getChildCount() == 0 && isSelf) {
                            View headView = View.inflate(getContext(), R.layout.o00000OO, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            mHeadView.addView(headView, params);

                            headView.setOnClickListener(v -> {
                                UsageApiImplFun.get().report(getContext(), "event_moment_publish_enter", "user_page_head");
                                Intent intent = new Intent(getActivity(), ActivityMomentEditor.class);
                                // NEW_TASK is set on this intent and on the empty-state intent
                                // below.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            });
                        }
                        mAdapterMomentList.setDatas(result.data.apiPostList);

                        // Exposure reporting starts only on a first page of another user's posts.
                        if (!isSelf)
                            firstReportExposure();

                    } else {
                        mAdapterMomentList.appendItems(result.data.apiPostList);
                    }
                    // mPostList collects posts only on another user's page; on one's own page it
                    // stays empty, so onResume reloads the first page each time.
                    if (!isSelf)
                        mPostList.addAll(result.data.apiPostList);
                } else {
                    // An empty first page clears both lists and shows the empty view, whose
                    // publish button is shown only to the page owner.
                    if (mPageId == 1) {
                        mPostList.clear();
                        mAdapterMomentList.clearItems();
                        mLayout.findViewById(R.id.o00O0O00).setVisibility(View.VISIBLE);
                        TextView btn = mLayout.findViewById(R.id.o0O);
                        if (isSelf) {
                            btn.setVisibility(View.VISIBLE);
                            btn.setOnClickListener((v) -> {
                                UsageApiImplFun.get().report(getContext(), "event_moment_publish_enter", "user_page_empty");
                                Intent intent = new Intent(getActivity(), ActivityMomentEditor.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            });
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }
                    hasMore = false;
                }
                // Totals are forwarded only when the host activity is an ActivityUserPostMore.
                if (!(getActivity() instanceof ActivityUserPage) && getActivity() instanceof ActivityUserPostMore) {
                    ((ActivityUserPostMore) getActivity()).updateCounts(result.data.postCount, result.data.likeCount, result.data.momentCount);
                }
            }, e -> {
                // On failure hasMore keeps its previous value; only the loading state is ended.
                e.printStackTrace();
                loadComplete();
            });
        }
    }

    /**
     * Loads a room-source page keyed by mPageId and the last post id; page 1 clears the cursor so
     * the server starts from the newest post.
     */
    private void loadRoomData() {
        if(mPageId == 1) {
            mLastPostId = null;
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // onNext renders the page and onComplete ends loading, while onError ends loading without
        // touching the list.
        MomentApi.getRoomMoment(mPageId, mUid, mLastPostId).subscribe(new Observer<ResultUserPagePost>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultUserPagePost result) {
               handlePostsLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                loadComplete();
            }

            @Override
            public void onComplete() {
                loadComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 6 triggers the inherited no-argument loadData.
        if (resultCode == 6) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUid = getArguments().getString(ARGS_USER_ID);
        }
        mFromTypeData = 5;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied here.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.o0O0O00, null, false);
        initViewBase(layout);
        return layout;
    }

    @Override
    public void onItemError(IModuleItem item, IModuleItem.IWhichOperate which, int progress, String status) {
        loadComplete();
    }

    @Override
    public void onItemOperated(IModuleItem item, IModuleItem.IWhichOperate which) {
        if (!isAdded()) return;

        // Only the completion of a moment-upload operation named OperatePostMoment reloads the
        // list from page 1.
        if ((which instanceof ModuleItem_PostMoment.WhichOperate_PostMomentOSS) && which.operate().equals("OperatePostMoment")) {
            loadData(1, "0");
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty mPostList is the signal to refresh from page 1 whenever the fragment resumes.
        if( mPostList.size()==0){
            loadData(1, "0");
        }
    }

    @Override
    public void onItemProgress(IModuleItem item, IModuleItem.IWhichOperate which, float progress) {
    }

    @Override
    public void onItemStarted(IModuleItem item, IModuleItem.IWhichOperate which) {
    }

    /**
     * Changing the uid does not recompute isSelf; the next load just requests posts for the new
     * uid.
     */
    public void setUid(String uid) {
        mUid = uid;
    }
}
