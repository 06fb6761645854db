/*
 * Binds a fixed row of three game seats, filling each from the user at the same position or
 * showing an empty-seat placeholder. setUsers replaces the users and refreshes all rows. A taken
 * seat gets the taken background and, when its user has chip effects, its chip effect view dips
 * and returns after a delay set per seat.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtGameTpBossUser;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ResourceIds;
import app.resources.ViewIds;
import app.resources2.IdResources;
import app.resources.StringIds;

public class SeatAdapter extends RecyclerView.Adapter {

    private List<NtGameTpBossUser> users = new ArrayList<>();
    private String defaultSeatName;
    private LayoutInflater inflater;
    /**
     * Indexed by seat position; with three rows only 600, 150 and 450 ms are used, so seat 1 moves
     * first and seat 0 last.
     */
    private Long[] animationDelays = new Long[] {600L, 150L, 450L, 0L, 300L};

    public class SeatViewHolder extends RecyclerView.ViewHolder {

        private View chipEffectView;
        private ImageView seatBackgroundView;
        private ImageView avatarView;
        private TextView nameView;

        public SeatViewHolder(View itemView) {
            super(itemView);
            chipEffectView = itemView.findViewById(ViewIds.seat_chip_effect);
            seatBackgroundView = itemView.findViewById(ViewIds.seat_background);
            avatarView = itemView.findViewById(ViewIds.seat_avatar);
            nameView = itemView.findViewById(ViewIds.seat_name);
        }
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(IdResources.item_boss_seat, null);
        return new SeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeat((SeatViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        // The row count is always three whatever setUsers received: extra users are ignored and
        // missing ones leave empty seats.
        return 3;
    }

    public void setUsers(List<NtGameTpBossUser> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Positions past 4 return 0, and setBackgroundResource(0) removes the background.
     */
    private int getSeatBackground(int position) {
        switch (position) {
            case 0:
                return ResourceIds.seat_empty_1;
            case 1:
                return ResourceIds.seat_empty_2;
            case 2:
                return ResourceIds.seat_empty_3;
            case 3:
                return ResourceIds.seat_empty_4;
            case 4:
                return ResourceIds.seat_empty_5;

            default:
                return 0;
        }
    }

    private int getSeatHighlight(int position) {
        switch (position) {
            case 0:
                return ResourceIds.seat_taken_1;
            case 1:
                return ResourceIds.seat_taken_2;
            case 2:
                return ResourceIds.seat_taken_3;
            case 3:
                return ResourceIds.seat_taken_4;
            case 4:
                return ResourceIds.seat_taken_5;

            default:
                return 0;
        }
    }

    // Moves the view down slightly after a per-seat delay, then back up.
    private void animateSeat(View view, int position) {
        // The offsets are fractions of the view's own size, so 0.1 moves it down by a tenth of its
        // height. The return animation starts only when this one ends, e.g. seat 1 finishes after
        // 150 + 500 + 500 = 1150 ms.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f);
        outAnimation.setStartOffset(animationDelays[position]);
        outAnimation.setDuration(500);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation finished) {
            }

            @Override
            public void onAnimationEnd(Animation finished) {
                view.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation finished) {
            }
        });
        view.startAnimation(outAnimation);
    }

    public void bindSeat(SeatViewHolder holder, int position) {
        if (TextUtils.isEmpty(defaultSeatName)) {
            defaultSeatName = holder.itemView.getContext().getResources().getString(StringIds.default_seat_name);
        }

        // A seat counts as taken whenever a list entry exists at its position, even a null entry
        // or one with an empty name, which still gets the taken background.
        if (users.size() > position) {
            NtGameTpBossUser user = users.get(position);
            // A user without a name leaves the avatar and name from the row's previous binding.
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                ImageLoader.loadKeyedUrl(holder.itemView.getContext(), user.getAvatar(),
                        holder.avatarView);
                holder.nameView.setText(user.getName());
            }
            holder.seatBackgroundView.setBackgroundResource(getSeatHighlight(position));
            // The animation starts on every bind, so each setUsers refresh replays it for seats
            // with chip effects.
            if (user != null && user.getChipEffectsList().size() > 0) {
                animateSeat(holder.chipEffectView, position);
            }
        } else {
            // Both the avatar background and its image are cleared so no earlier user's picture
            // stays; the label is 1-based, e.g. position 2 shows "No.3 Seat".
            holder.avatarView.setBackground(null);
            holder.avatarView.setImageDrawable(null);
            holder.seatBackgroundView.setBackgroundResource(getSeatBackground(position));
            holder.nameView.setText("No." + (position + 1) + " Seat");
        }
    }
}
