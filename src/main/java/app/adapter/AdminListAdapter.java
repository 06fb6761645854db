/*
 * Shows a room's administrators in a RecyclerView, one row per user, with a button that revokes
 * admin rights. setUsers replaces the whole backing list from a server list message, and
 * removeUser drops one entry by uid; each then refreshes every row. While binding, each row reads
 * the shared voice-room state singleton to pick its role tag. The room owner gets an owner tag and
 * no remove button, a user found in a seat position gets a broadcaster tag, and anyone else gets
 * no tag. Tapping the remove button sends an unset-admin command for the room id given at
 * construction, and tapping the row opens that user's profile page.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.VoiceRoomState;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.gift.action.PageLauncher;

public class AdminListAdapter extends RecyclerView.Adapter<AdminListAdapter.AdminViewHolder> {

  /**
   * The badge is hidden and the remove-admin icon is set once here, so every row shares both
   * regardless of which user is bound later.
   */
  public class AdminViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private TextView bioView;
    private TextView roleView;
    private ImageView badgeView;
    private ImageView removeButton;
    private LevelItemView levelView;

    public AdminViewHolder(View itemView) {
      super(itemView);
      avatarView = (ImageView) itemView.findViewById(ResourceIds2.avatar);
      nameView = (TextView) itemView.findViewById(ResourceIds2.user_name);
      bioView = (TextView) itemView.findViewById(ResourceIds2.description);
      roleView = itemView.findViewById(ResourceIds2.role_tag);
      badgeView = (ImageView) itemView.findViewById(ResourceIds2.badge);
      badgeView.setVisibility(View.GONE);
      removeButton = (ImageView) itemView.findViewById(ResourceIds2.action_button);

      removeButton.setImageResource(ResourceIds.ic_remove_admin);
      levelView = itemView.findViewById(ResourceIds2.level);
    }
  }

  /**
   * Created once and only changed in place by setUsers and removeUser.
   */
  private List<NtVoiceRoomUser> users = new ArrayList<>();
  /**
   * Sent with every unset-admin command issued from a row.
   */
  private int roomId;
  /**
   * Built from the first parent's context and reused for every later holder.
   */
  private LayoutInflater inflater;

  public AdminListAdapter(final int roomId) {
    this.roomId = roomId;
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  @Override
  public AdminListAdapter.AdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }
    View rootView = inflater.inflate(IdResources.item_admin_user, parent, false);
    return new AdminViewHolder(rootView);
  }

  @Override public void onBindViewHolder(AdminListAdapter.AdminViewHolder holder, int index) {
    bindUser(holder, index);
  }

  /**
   * Name, bio and avatar are always set for a non-null entry, but the role tag, remove button,
   * level and both click listeners are set only when the room state holds a current room.
   */
  public void bindUser(final AdminListAdapter.AdminViewHolder holder, int index) {
    if (users != null && users.size() > 0) {
      final NtVoiceRoomUser user = users.get(index);
      if (user != null) {

        Context context = holder.itemView.getContext();
        holder.nameView.setText(user.getUser().getName());
        holder.bioView.setText(user.getUser().getBio());
        ImageLoader.loadKeyedUrl(context, user.getUser().getAvatar(), holder.avatarView);

        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        if (room != null) {
          // Users are matched by uid string equality; hiding the button on the owner's row means
          // the owner cannot be unset from this list.
          if (room.getOwner().getUid().equals(user.getUser().getUid())) {
            holder.roleView.setText(context.getString(ResourceIds3.owner));
            holder.roleView.setBackgroundResource(ResourceIds.bg_owner_tag);
            holder.roleView.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.GONE);
          } else {
            holder.removeButton.setVisibility(View.VISIBLE);

            boolean isSpeaker = false;
            // Linear scan that stops at the first seat whose broadcaster uid matches; for seats A,
            // B, C and user B it ends after two checks with isSpeaker true.
            for (NtVoiceRoomPosition position : VoiceRoomState.getInstance().getSeatPositionList()) {
              if (position.getBroadcaster().getUser().getUid().equals(user.getUser().getUid())) {
                isSpeaker = true;
                break;
              }
            }

            if (isSpeaker) {
              holder.roleView.setText(context.getString(ResourceIds3.broadcaster));
              holder.roleView.setBackgroundResource(ResourceIds.bg_broadcaster_tag);
              holder.roleView.setVisibility(View.VISIBLE);
            } else {
              holder.roleView.setVisibility(View.GONE);
            }
          }

          holder.levelView.setLevel(user.getUser().getLevel());
          // Both listeners capture the user bound at this moment, so they are replaced on every
          // bind of a recycled holder.
          holder.removeButton.setOnClickListener(v -> unsetAdmin(user, v));
          holder.itemView.setOnClickListener(v -> openUserProfile(holder, user, v));
        }
      }
    }
  }

  /**
   * Only sends the command; the row stays until removeUser or setUsers is called.
   */
  private void unsetAdmin(final NtVoiceRoomUser user, View v) {
    CommonUtils.logTrace("Un Set Admin");
    RoomCommandHelper.setRoomAdminWithType(user.getUser().getUid(), NtSetRoomAdminRequest.Action.UNSET, this.roomId);
  }

  private static void openUserProfile(final AdminListAdapter.AdminViewHolder holder,
      final NtVoiceRoomUser user, View v) {
    // "Admin_List" is passed along as the page's source label together with the avatar.
    PageLauncher.openUserPage(holder.itemView.getContext(), user.getUser().getUid(),
        "Admin_List",user.getUser().getAvatar());
  }

  /**
   * Removes only the first entry whose uid matches and stops at once; continuing the for-each
   * after remove on an ArrayList would throw ConcurrentModificationException. With no match
   * nothing is refreshed.
   */
  public void removeUser(String uid) {

    for (NtVoiceRoomUser member : users) {
      if (member.getUser().getUid().equals(uid)) {
        users.remove(member);
        this.notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * Replaces the contents with the message's list, then rebinds every row.
   */
  public void setUsers(NtVoiceRoomUserList userList) {
    users.clear();
    users.addAll(userList.getListList());
    this.notifyDataSetChanged();
  }
}
