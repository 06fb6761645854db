/*
 * Shows a family's members and fetches them from FamilyApiImpl in pages of PAGE_SIZE, using the
 * number of members already held as the next offset. onCreate reads the family id and role from
 * the intent, adds a scroll listener and asks for the first page. Scrolling to within three rows
 * of the end asks again. The mLoading and mHasMore flags allow one request at a time and stop once
 * the server reports no more. Each page is appended to mMembers, and the whole list is handed back
 * to the adapter together with the role.
 */
package com.prilelor.livevoice.ui.activity.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.model.bean.ItemFamilyMember;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.family.FamilyMemberListAdapter;

/**
 * The members of a family, page after page as the list nears its end. The viewer's role in the
 * family is the adapter's mode, which decides the rows that offer admin and remove actions.
 */
public class ActivityFamilyMember extends BaseActivity {

    public static final String KEY_FID = "FAMILY_FID";
    public static final String KEY_ROLE = "FAMILY_ROLE";
    /**
     * The review screen uses this page size too.
     */
    static final int PAGE_SIZE = 20;

    private String mFid;
    private int mRole;
    /**
     * Starts true so the first load runs; after each reply it holds the server's more flag.
     */
    private boolean mHasMore = true;
    private boolean mLoading;
    private final List<ItemFamilyMember> mMembers = new ArrayList<>();
    private FamilyMemberListAdapter mAdapter;

    public static void start(Context context, String fid, int role) {
        Intent intent = new Intent(context, ActivityFamilyMember.class);
        intent.putExtra(KEY_FID, fid);
        intent.putExtra(KEY_ROLE, role);
        // A context that is not an activity, such as the application, can only start an activity
        // in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        mFid = getIntent().getStringExtra(KEY_FID);
        // The role is 0 when the extra is absent.
        mRole = getIntent().getIntExtra(KEY_ROLE, 0);
        findViewById(R.id.family_member_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.family_member_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new FamilyMemberListAdapter();
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll once the last visible row is among the final three;
                // with 20 members, showing row 17 is enough. The guards in loadMembers make the
                // repeated calls harmless.
                if (layoutManager.findLastVisibleItemPosition() >= mMembers.size() - 3) {
                    loadMembers();
                }
            }
        });
        loadMembers();
    }

    /** Asks for the next page from the count already shown; no-op while loading or at the end. */
    void loadMembers() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        // The offset is the count already held, so after two full pages the request starts at 40.
        addDisposable(FamilyApiImpl.Companion.get()
                .getFamilyMemberList(mFid, mMembers.size(), PAGE_SIZE)
                .subscribe(result -> {
                    mLoading = false;
                    // mLoading is cleared before this check, so a later scroll can ask again even
                    // when this reply is dropped.
                    if (isFinishing() || result == null || result.data == null) {
                        return;
                    }
                    mHasMore = result.data.more;
                    if (result.data.result != null) {
                        mMembers.addAll(result.data.result);
                    }
                    mAdapter.setMembersAndMode(mMembers, mRole);
                }, e -> {
                    // An error leaves mHasMore unchanged, so the next scroll near the end asks for
                    // the same offset again.
                    mLoading = false;
                    e.printStackTrace();
                }));
    }
}
