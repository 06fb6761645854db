/*
 * Lists a family's pending join requests and lets the viewer accept or turn down each one. Paging
 * works as on the member screen: the offset is the number of requests held, PAGE_SIZE comes from
 * ActivityFamilyMember, and mLoading and mHasMore gate the calls. The screen reuses the member
 * screen's layout and only changes its title. ReviewAdapter binds straight from mReviews, so every
 * change to that list is followed by a notify call. handle posts the decision for a request's uid
 * and, on an ok reply, removes that request from mReviews and its row from the list.
 */
package com.prilelor.livevoice.ui.activity.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemFamilyReview;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The requests to join a family that wait for a family admin: each row agrees or rejects, and a
 * handled request leaves the list. Requests load page after page like the member list.
 */
public class ActivityFamilyMemberReview extends BaseActivity {

    /**
     * This is the same key string as the member screen's, so both screens read the family id under
     * one name.
     */
    public static final String KEY_FID = "FAMILY_FID";

    private String mFid;
    private boolean mHasMore = true;
    private boolean mLoading;
    /**
     * This is the adapter's only data source; paging appends to it and handle removes from it.
     */
    final List<ItemFamilyReview> mReviews = new ArrayList<>();
    private ReviewAdapter mAdapter;

    public static void start(Context context, String fid) {
        Intent intent = new Intent(context, ActivityFamilyMemberReview.class);
        intent.putExtra(KEY_FID, fid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The member layout supplies the back button, title and list views that are looked up
        // below.
        setContentView(R.layout.activity_family_member);
        mFid = getIntent().getStringExtra(KEY_FID);
        ((TextView) findViewById(R.id.family_member_title)).setText(R.string.family_member_review_title);
        findViewById(R.id.family_member_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.family_member_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(mAdapter = new ReviewAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With an empty list the threshold is -3, so even no visible row (-1) passes; the
                // guards in loadReviews decide whether a call is made.
                if (layoutManager.findLastVisibleItemPosition() >= mReviews.size() - 3) {
                    loadReviews();
                }
            }
        });
        loadReviews();
    }

    void loadReviews() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        addDisposable(FamilyApiImpl.Companion.get()
                .getFamilyMemberApprovalList(mFid, mReviews.size(), ActivityFamilyMember.PAGE_SIZE)
                .subscribe(result -> {
                    mLoading = false;
                    // A reply that arrives while the screen is closing is dropped, but only after
                    // mLoading has been cleared.
                    if (isFinishing() || result == null || result.data == null) {
                        return;
                    }
                    mHasMore = result.data.more;
                    if (result.data.result != null) {
                        mReviews.addAll(result.data.result);
                    }
                    // The whole list is refreshed because a page adds an unknown number of rows at
                    // the end.
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                    mLoading = false;
                    e.printStackTrace();
                }));
    }

    /** Agrees or rejects one request; on success the row goes, otherwise the server's message shows. */
    void handle(ItemFamilyReview review, boolean agree) {
        // The decision picks the endpoint. Both endpoints take the requester's uid, and the isOk
        // of the returned Gson_Result decides what happens.
        Observable<Gson_Result<Object>> call = agree
                ? FamilyApiImpl.Companion.get().postFamilyAgree(review.uid)
                : FamilyApiImpl.Companion.get().postFamilyReject(review.uid);
        addDisposable(call.subscribe(result -> {
            if (result != null && result.isOk()) {
                // The request is looked up again rather than trusting its bound position, because
                // earlier removals may have shifted it. An index of -1 means it is already gone,
                // and nothing changes.
                int index = mReviews.indexOf(review);
                if (index >= 0) {
                    mReviews.remove(index);
                    // Removing by index keeps the adapter's count equal to mReviews.size() when
                    // the notify call runs.
                    mAdapter.notifyItemRemoved(index);
                }
            } else if (result != null) {
                // Only a non-null reply that is not ok shows its message; a null reply or a failed
                // call shows nothing.
                ToastUtils.showShort(this, result.message);
            }
        }, Throwable::printStackTrace));
    }

    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name;
            final View agree;
            final View reject;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.family_review_avatar);
                name = itemView.findViewById(R.id.family_review_name);
                agree = itemView.findViewById(R.id.family_review_agree);
                reject = itemView.findViewById(R.id.family_review_reject);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_review, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ItemFamilyReview review = mReviews.get(position);
            holder.name.setText(review.name);
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), review.avatar, holder.avatar);
            // The listeners capture the review object, not the position, so a click after rows
            // have shifted still acts on the right request.
            holder.agree.setOnClickListener(v -> handle(review, true));
            holder.reject.setOnClickListener(v -> handle(review, false));
        }

        @Override
        public int getItemCount() {
            return mReviews.size();
        }
    }
}
