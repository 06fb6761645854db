/*
 * Looks up every view of one seat row once, in the constructor, and keeps them in public fields
 * that other code fills and animates. Binding a recycled row therefore does not search the view
 * tree again. The robot flag is fixed for each holder when it is made.
 */
package app.liveroom.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvefen.masti.R;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

/**
 * One mic seat of a voice room (item_mic_seat, item_mic_seat_mode5, item_game_seat,
 * item_game_seat_list). MicSeatBinder fills the views; RoomController plays the speaking ripple
 * and seat effects on them.
 */
public class LeaderMicHolder extends RecyclerView.ViewHolder {
    /** Robots may sit on this seat (room types without a game overlay). */
    public final boolean isRobotAllow;

    /**
     * Any of these fields may be null. findViewById returns null when the inflated layout has no
     * view with that id, so code using a field should allow for a layout that lacks it.
     */
    public NenoRobotoRegularTextView nameView;
    public ImageView avatarView;
    public ImageView muteIcon;
    public View crownView;
    /**
     * Two ripple views, one Lottie and one SVGA; this class leaves to its callers which one plays.
     */
    public LottieAnimationView rippleAnim;
    public SVGAImageView rippleSvga;
    public SVGAImageView svgaView;
    public ImageView bgView;
    public ImageView fallbackImage;
    public View clickArea;
    public View speakingView;
    public View mutedOverlay;
    public View pkBadge;
    public TextView pkScore;

    public LeaderMicHolder(View itemView, boolean isRobotAllow) {
        super(itemView);
        // Set from the argument alone; it does not depend on which views the layout holds.
        this.isRobotAllow = isRobotAllow;
        // The lookups run once per holder, so a recycled row keeps the same view references.
        nameView = itemView.findViewById(R.id.mic_seat_name);
        avatarView = itemView.findViewById(R.id.mic_seat_avatar);
        muteIcon = itemView.findViewById(R.id.mic_seat_mute);
        crownView = itemView.findViewById(R.id.mic_seat_crown);
        rippleAnim = itemView.findViewById(R.id.mic_seat_ripple);
        rippleSvga = itemView.findViewById(R.id.mic_seat_ripple_svga);
        svgaView = itemView.findViewById(R.id.mic_seat_svga);
        bgView = itemView.findViewById(R.id.mic_seat_bg);
        fallbackImage = itemView.findViewById(R.id.mic_seat_fallback);
        clickArea = itemView.findViewById(R.id.mic_seat_click);
        speakingView = itemView.findViewById(R.id.mic_seat_speaking);
        mutedOverlay = itemView.findViewById(R.id.mic_seat_muted_overlay);
        pkBadge = itemView.findViewById(R.id.mic_seat_pk_badge);
        pkScore = itemView.findViewById(R.id.mic_seat_pk_score);
    }
}
