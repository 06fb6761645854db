/*
 * Shows a room's user list in a RecyclerView backed by AdminListAdapter, with an empty state that
 * includes a tappable link line. Building the view also calls RoomCommandHelper.getRoomAdminList
 * for the given room type. updateUsers and removeUser then switch between showing the list and
 * showing the empty state. A roomType of 1 swaps in alternate header and empty-hint texts; any
 * other value keeps the layout's own. The close button and the link forward to the DialogHelper
 * and LinkClickListener given to the constructor, each only when non-null.
 */
package app.ui.roomlist;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.DialogHelper;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.AdminListAdapter;

public class RoomUserListView extends LinearLayout {

    /**
     * Receives taps on the link in the empty state; the instance passed to the constructor may be
     * null, in which case taps do nothing.
     */
    public interface LinkClickListener {
        void onLinkClicked();
    }

    private View rootView;
    private View emptyView;
    private TextView linkText;
    private TextView emptyTitle;
    private TextView headerText;
    private DialogHelper callback;
    private LinkClickListener listener;
    private RecyclerView userList;
    private AdminListAdapter adapter;
    /**
     * Set only in the constructor and passed to both the adapter and the list request; 1 selects
     * the alternate header and empty-hint strings.
     */
    private int roomType;

    public RoomUserListView(Context context, int type, LinkClickListener listener, DialogHelper callback) {
        super(context);
        roomType = type;
        this.listener = listener;
        this.callback = callback;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = View.inflate(context, IdResources.view_room_user_list, this);
        rootView.findViewById(ResourceIds2.close_button).setOnClickListener(v->onHeaderClicked(v));
        headerText = rootView.findViewById(ResourceIds2.header_text);
        if(roomType == 1) {
            headerText.setText(ResourceIds3.alt_header_title);
        }

        emptyTitle = rootView.findViewById(ResourceIds2.empty_title);
        linkText = rootView.findViewById(ResourceIds2.link_text);
        emptyView = rootView.findViewById(ResourceIds2.empty_view);

        // The trailing space separates prefix and link; both spans start at prefix.length(), so
        // only the link text is clickable and colored. With an 11-character prefix including the
        // space, the spans cover index 11 to the end.
        String prefix = context.getString(ResourceIds3.link_prefix) + " ";
        String link = context.getString(ResourceIds3.link_label);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(prefix);
        spanBuilder.append(link);
        spanBuilder.setSpan(new LinkSpan(){

            @Override
            public void onClick(View view) {
                if(listener != null) listener.onLinkClicked();
            }

        }, prefix.length(), spanBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(Color.rgb(27, 217, 179)), prefix.length(), spanBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setText(spanBuilder);
        // LinkMovementMethod routes taps on the TextView to clickable spans; without it the link
        // would be drawn but would not respond.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        // The link line starts hidden and shows with the empty state.
        linkText.setVisibility(GONE);

        userList = rootView.findViewById(ResourceIds2.user_list);
        userList.setHasFixedSize(true);
        userList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userList.setLayoutManager(linearLayoutManager);

        adapter = new AdminListAdapter(roomType);
        userList.swapAdapter(adapter, false);

        // The list is requested only once, here at construction; nothing in the view fills the
        // adapter until updateUsers is called.
        RoomCommandHelper.getRoomAdminList(roomType);
    }

    private void onHeaderClicked(View view) {
        if(callback != null) {
            callback.dismiss();
        }
    }

    public void removeUser(String uid) {
        if(adapter != null) {
            adapter.removeUser(uid);
            // Only removing the last user changes visibility, hiding the list and showing the
            // empty state; other removals leave it as it was.
            if(adapter.getItemCount() == 0) {
                userList.setVisibility(GONE);
                showEmptyState();
            }
        }
    }

    public void updateUsers(NtVoiceRoomUserList users) {
        // A null list, an empty list or a null adapter all take the empty branch, where setUsers
        // is not called, so the adapter keeps whatever users it held before.
        if(adapter != null && users != null && users.getListCount() > 0) {
            adapter.setUsers(users);
            userList.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            userList.setVisibility(GONE);
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // For other room types the empty title keeps the layout's text; roomType never changes
        // after construction, so no reset is needed.
        if(roomType == 1) {
            emptyTitle.setText(ResourceIds3.alt_empty_hint);
        }
        linkText.setVisibility(VISIBLE);
        emptyView.setVisibility(VISIBLE);
    }
}
