/*
 * Binds a chat card for an announcement. It parses an RmAnnouncement from the RmMessage payload
 * and shows its message text. When the current level passes the LevelPermissions getLevel2 check,
 * the detail view is shown and tapping the action view opens a dialog seeded with that text;
 * otherwise the listener is cleared and the detail view is hidden. The adapter enters through
 * bindItem, which casts its item and forwards it to bindAnnouncement.
 */
package chat.cards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.RmAnnouncement;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;

/**
 * Announcement Message
 *
 */
public class AnnouncementHolder extends BaseCardItemViewHolder {
    private View leadView;
    private View detailView;
    private TextView messageView;
    private View actionView;

    public AnnouncementHolder(View itemView) {
        super(itemView);

        // Views are looked up once per holder and reused for every message the holder is rebound
        // to.
        leadView = itemView.findViewById(ResourceIds2.leadViewId);
        detailView = itemView.findViewById(ResourceIds2.detailViewId);
        messageView = (TextView) itemView.findViewById(ResourceIds2.messageViewId);
        actionView = itemView.findViewById(ResourceIds2.actionViewId);
    }

    /**
     * The text is read back from messageView, so the dialog gets whatever the latest bind set. The
     * cast needs the clicked view to sit in an Activity context.
     */
    private void openAnnouncement(View v) {
        DialogHelper.showInputDialog(((Activity) v.getContext()), messageView.getText().toString(), null);
    }

    public void bindAnnouncement(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        CommonUtils.logTrace("Bind system item");
        if (object != null) {
            try {
                RmAnnouncement rmAnnouncement = RmAnnouncement.parseFrom(object.getData());
                messageView.setText(rmAnnouncement.getMessage());

                // Both branches set the listener and the visibility, so a recycled holder never
                // keeps the action of a message it bound earlier.
                if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel2())) {
                    actionView.setOnClickListener(v -> {
                        openAnnouncement(v);
                    });
                    detailView.setVisibility(View.VISIBLE);
                }
                else {
                    actionView.setOnClickListener(null);
                    detailView.setVisibility(View.GONE);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // Only the text is reset in this branch; the listener and the detail visibility
                // stay as they were before this bind.
                messageView.setText("");
            }

        }
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindAnnouncement(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }
}
