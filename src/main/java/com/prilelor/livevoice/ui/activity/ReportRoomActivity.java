/*
 * Lets the user pick one reason from a string-array resource and submit a report against a room or
 * a user in it. onCreate reads the room id, report type and target uid from the intent and fills a
 * vertical list through the inner adapter. The submit button reads the adapter's selected index to
 * pick the reason string from the same array. A report type equal to "room" calls reportRoom, and
 * any other value calls reportRoomUser with the uid. Submit does nothing until a row has been
 * tapped.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ToastUtils;

import app.resources2.ArrayRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ReportRoomActivity extends BaseActivity {
    private static final String ROOM_TYPE = "room";
    private static final String PERSON_TYPE = "person";
    private String[] mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_report_room);

        String roomId = getIntent().getStringExtra("room_id");
        String reportType = getIntent().getStringExtra("report_type");
        String targetUid = getIntent().getStringExtra("uid");
        // The same array goes to the adapter, so the adapter's selected index points straight at
        // the reason string used on submit.
        mDatas = getResources().getStringArray(ArrayRes.report_reasons);

        RecyclerView recyclerView = findViewById(ResourceIds2.report_list);
        final ReportRoomListAdapter adapter = new ReportRoomListAdapter(mDatas);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.swapAdapter(adapter, true);



        findViewById(ResourceIds2.report_submit).setOnClickListener((v) -> {
            // The adapter starts at -1, so taps before any row is chosen are ignored and the
            // screen stays open.
            if (adapter != null && adapter.getSelectedIndex() >= 0) {
                if (reportType.equals(ROOM_TYPE)) {
                    RoomCommandHelper.reportRoom(roomId, mDatas[adapter.getSelectedIndex()]);
                } else {
                    RoomCommandHelper.reportRoomUser(roomId, mDatas[adapter.getSelectedIndex()], targetUid);
                }
                // The toast and finish follow the report call directly, so the screen closes as
                // soon as the report is sent.
                ToastUtils.showShort(this, getString(ResourceIds3.report_submitted));
                finish();
            }
        });


        findViewById(ResourceIds2.back).setOnClickListener((v) -> {
            onBackPressed();
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public class ReportRoomListAdapter extends RecyclerView.Adapter<ReportRoomListAdapter.Holder> {
        private String[] mDatas;
        /**
         * -1 means no reason is chosen yet; only a row tap sets it to a position from 0 up to the
         * array length minus one.
         */
        private int selectedIndex = -1;
        private LayoutInflater mInflater;

        public ReportRoomListAdapter(String[] datas) {
            mDatas = datas;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.length : 0;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is built from the first parent's context and reused for every later
            // row.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            View view = mInflater.inflate(IdResources.item_report_reason, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.title.setText(mDatas[position]);
            // Both branches are needed because recycled holders keep the checked state of the row
            // they showed before.
            if (selectedIndex == position) {
                holder.box.setChecked(true);
            } else {
                holder.box.setChecked(false);
            }

            // Storing the tapped position and redrawing every row keeps one choice only. For
            // example, tapping row 2 after row 0 sets selectedIndex to 2, and the rebind unchecks
            // row 0 and checks row 2.
            holder.itemView.setOnClickListener(view -> {
                selectedIndex = position;
                notifyDataSetChanged();
            });
        }

        public class Holder extends RecyclerView.ViewHolder {
            private TextView title;
            private CheckBox box;

            public Holder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(ResourceIds2.report_reason_title);
                box = itemView.findViewById(ResourceIds2.report_reason_check);
                // Selection is handled by the item click listener
                box.setClickable(false);
            }
        }
    }
}
