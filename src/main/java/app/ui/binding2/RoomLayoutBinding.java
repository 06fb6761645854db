/*
 * Binds the voice room page: inflate loads R.layout.room_layout, and bind passes the root to the
 * private constructor. The constructor looks up each section and view by id through
 * ChildViews.require and stores them in final fields. Sections with several parts get small nested
 * holder classes, each handed its own section view and searching under it. MicContainer in turn
 * builds one MicSeat per big seat, and the rank strip is bound through RoomRankBinding. All
 * lookups happen once, during construction, so callers afterward only read fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.ChildViews;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.view.common.MentionEditText;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.youtubeplayer.player.views.YouTubePlayerView;

/** The voice room page: toolbar, mic seats, chat, bottom bar, input panel and the effect layers. */
public final class RoomLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from the rankBinding child through RoomRankBinding.bind. getRankBinding returns this
     * same instance.
     */
    @NonNull
    public final RoomRankBinding rankBinding;

    /**
     * Each section holder wraps one section view together with the children looked up under it.
     */
    @NonNull public final Toolbar toolbarBinding;
    @NonNull public final MicContainer micContainer;
    /** The mic area as a whole: the same section as micContainer. */
    @NonNull public final MicContainer micBinding;
    @NonNull public final BottomBar bottomBar;
    @NonNull public final InputPanel panelBinding;
    @NonNull public final YouTubeOverlay ovYoutube;
    @NonNull public final RelativeLayout headerLayout;
    @NonNull public final ViewPager mainPager;
    @NonNull public final ViewPagerIndicator mainIndicator;
    @NonNull public final FrameLayout chatListLayout;
    @NonNull public final TextView newMessageView;
    @NonNull public final LinearLayout statusLayout;
    @NonNull public final AnimView statusAnimView;
    @NonNull public final FrameLayout menuFrame;
    @NonNull public final LinearLayout menuContent;
    @NonNull public final RelativeLayout bottomBarLayout;
    @NonNull public final RelativeLayout contentLayout;
    @NonNull public final FrameLayout centerAnimView;
    @NonNull public final FrameLayout countFrame;
    @NonNull public final SVGAImageView svgaView;
    @NonNull public final ImageView leftIcon;
    @NonNull public final SVGAImageView topSvgaView;
    @NonNull public final SVGAImageView sideSvgaView;
    @NonNull public final AnimView leftAnimView;
    @NonNull public final SurfaceView surfaceView;
    /** The gift sheet's layer over the room: its shade and the sheet. */
    @NonNull public final View giftSheetLayout;
    @NonNull public final View giftShade;
    @NonNull public final FrameLayout giftSheet;

    /**
     * Every lookup runs here, once, in field order. Since all fields are final, a view swapped
     * into the layout after binding is never picked up. What happens when an id is absent is left
     * to ChildViews.require; this class builds no message of its own.
     */
    private RoomLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.rankBinding = RoomRankBinding.bind(ChildViews.require(rootView, R.id.roomLayoutBinding_rankBinding));
        // Each holder receives its section's view and resolves its own children under that view,
        // so those ids are searched within the section rather than across the whole page.
        this.toolbarBinding = new Toolbar(ChildViews.require(rootView, R.id.roomLayout_toolbar));
        this.micContainer = new MicContainer(ChildViews.require(rootView, R.id.roomLayout_micContainer));
        // This is an alias, not a second lookup: micBinding and micContainer refer to one object,
        // so state read through either is identical.
        this.micBinding = micContainer;
        this.bottomBar = new BottomBar(ChildViews.require(rootView, R.id.roomLayout_bottomBar));
        this.panelBinding = new InputPanel(ChildViews.require(rootView, R.id.roomLayout_inputPanel));
        this.ovYoutube = new YouTubeOverlay(ChildViews.require(rootView, R.id.roomLayout_ovYoutube));
        // From here on, single views are searched directly from the page root rather than through
        // a holder class.
        this.headerLayout = ChildViews.require(rootView, R.id.roomLayout_headerLayout);
        this.mainPager = ChildViews.require(rootView, R.id.roomLayout_mainPager);
        this.mainIndicator = ChildViews.require(rootView, R.id.roomLayout_mainIndicator);
        this.chatListLayout = ChildViews.require(rootView, R.id.roomLayout_chatListLayout);
        this.newMessageView = ChildViews.require(rootView, R.id.roomLayout_newMessageView);
        this.statusLayout = ChildViews.require(rootView, R.id.roomLayout_statusLayout);
        this.statusAnimView = ChildViews.require(rootView, R.id.roomLayout_statusAnimView);
        this.menuFrame = ChildViews.require(rootView, R.id.roomLayout_menuFrame);
        this.menuContent = ChildViews.require(rootView, R.id.roomLayout_menuContent);
        this.bottomBarLayout = ChildViews.require(rootView, R.id.roomLayout_bottomBarLayout);
        this.contentLayout = ChildViews.require(rootView, R.id.roomLayout_contentLayout);
        this.centerAnimView = ChildViews.require(rootView, R.id.roomLayout_centerAnimView);
        this.countFrame = ChildViews.require(rootView, R.id.roomLayout_countFrame);
        this.svgaView = ChildViews.require(rootView, R.id.roomLayout_svgaView);
        this.leftIcon = ChildViews.require(rootView, R.id.roomLayout_leftIcon);
        this.topSvgaView = ChildViews.require(rootView, R.id.roomLayout_topSvgaView);
        this.sideSvgaView = ChildViews.require(rootView, R.id.roomLayout_sideSvgaView);
        this.leftAnimView = ChildViews.require(rootView, R.id.roomLayout_leftAnimView);
        this.surfaceView = ChildViews.require(rootView, R.id.roomLayout_surfaceView);
        // The gift layer's three views are found one by one from the page root, like the other
        // single views, not grouped in a holder.
        this.giftSheetLayout = ChildViews.require(rootView, R.id.roomLayout_giftSheetLayout);
        this.giftShade = ChildViews.require(rootView, R.id.roomLayout_giftShade);
        this.giftSheet = ChildViews.require(rootView, R.id.roomLayout_giftSheet);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, so a given parent only supplies layout params. addView
        // attaches afterward, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.room_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RoomRankBinding getRankBinding() {
        return rankBinding;
    }

    @NonNull
    public static RoomLayoutBinding bind(@NonNull View rootView) {
        // Unlike RewardBinding, bind neither null-checks rootView nor tracks a missing id itself.
        // A non-RelativeLayout root fails the cast with ClassCastException, and a null root passes
        // the cast and reaches the constructor.
        return new RoomLayoutBinding((RelativeLayout) rootView);
    }

    /** The room's title bar. */
    public static final class Toolbar {
        @NonNull public final View root;
        @NonNull public final ImageView backButton;
        @NonNull public final LinearLayout onlineLayout;
        @NonNull public final TextView roomName;
        @NonNull public final ImageView musicSetting;
        @NonNull public final ImageView settingsButton;

        /**
         * Package-private constructor called from RoomLayoutBinding with the toolbar section view.
         * Its five children are searched under that view, not the page root.
         */
        Toolbar(View root) {
            this.root = root;
            backButton = ChildViews.require(root, R.id.roomLayout_backButton);
            onlineLayout = ChildViews.require(root, R.id.roomLayout_onlineLayout);
            roomName = ChildViews.require(root, R.id.roomLayout_roomName);
            musicSetting = ChildViews.require(root, R.id.roomLayout_musicSetting);
            settingsButton = ChildViews.require(root, R.id.roomLayout_settingsButton);
        }
    }

    /** The seat grids (plain and game overlay) and the two big seats. */
    public static final class MicContainer {
        @NonNull public final View root;
        @NonNull public final RecyclerView seatList;
        @NonNull public final RecyclerView overlaySeatList;
        @NonNull public final MicSeat leaderMic;
        @NonNull public final MicSeat guestMic;

        /**
         * Looks up the two seat grids, then builds one MicSeat per big seat. Each MicSeat is given
         * its own seat view before that seat's children are searched.
         */
        MicContainer(View root) {
            this.root = root;
            seatList = ChildViews.require(root, R.id.roomLayout_seatList);
            overlaySeatList = ChildViews.require(root, R.id.roomLayout_overlaySeatList);
            leaderMic = new MicSeat(ChildViews.require(root, R.id.roomLayout_leaderMic));
            guestMic = new MicSeat(ChildViews.require(root, R.id.roomLayout_guestMic));
        }
    }

    /** One big seat: the speaking wave and the SVIP ripple that replaces it. */
    public static final class MicSeat {
        @NonNull public final View root;
        @NonNull public final View speakingView;
        @NonNull public final SVGAImageView rippleSvga;

        /**
         * Both seats use the same two ids, mic_seat_speaking and mic_seat_ripple_svga. They are
         * told apart only by the seat root each MicSeat searches under.
         */
        MicSeat(View root) {
            this.root = root;
            speakingView = ChildViews.require(root, R.id.mic_seat_speaking);
            rippleSvga = ChildViews.require(root, R.id.mic_seat_ripple_svga);
        }
    }

    /** The bottom bar's buttons. */
    public static final class BottomBar {
        @NonNull public final View root;
        @NonNull public final LinearLayout barLayout;
        @NonNull public final ImageView chatButton;
        @NonNull public final ImageView emojiButton;
        @NonNull public final ImageView micButton;
        @NonNull public final ImageView voiceButton;
        @NonNull public final ImageView giftButton;

        /**
         * Looks up the bar layout and its five buttons under the bottom bar section view.
         */
        BottomBar(View root) {
            this.root = root;
            barLayout = ChildViews.require(root, R.id.roomLayout_barLayout);
            chatButton = ChildViews.require(root, R.id.roomLayout_chatButton);
            emojiButton = ChildViews.require(root, R.id.roomLayout_emojiButton);
            micButton = ChildViews.require(root, R.id.roomLayout_micButton);
            voiceButton = ChildViews.require(root, R.id.roomLayout_voiceButton);
            giftButton = ChildViews.require(root, R.id.roomLayout_giftButton);
        }
    }

    /** The chat input panel with its emoji frame. */
    public static final class InputPanel {
        @NonNull public final View root;
        @NonNull public final MentionEditText messageInput;
        @NonNull public final ImageView emojiButton;
        @NonNull public final TextView sendButton;
        @NonNull public final FrameLayout emojiFrame;

        InputPanel(View root) {
            this.root = root;
            messageInput = ChildViews.require(root, R.id.roomLayout_messageInput);
            // Uses roomLayout_panelEmojiButton, an id separate from the bottom bar's
            // roomLayout_emojiButton, so the two emoji buttons are distinct fields in distinct
            // holders.
            emojiButton = ChildViews.require(root, R.id.roomLayout_panelEmojiButton);
            sendButton = ChildViews.require(root, R.id.roomLayout_sendButton);
            emojiFrame = ChildViews.require(root, R.id.roomLayout_emojiFrame);
        }
    }

    /** The watch-together player over the room. */
    public static final class YouTubeOverlay {
        @NonNull public final View root;
        @NonNull public final YouTubePlayerView youtubePlayerView;
        @NonNull public final View loadingView;

        /**
         * Finds the player view and its loading view, both under the overlay's own root.
         */
        YouTubeOverlay(View root) {
            this.root = root;
            youtubePlayerView = ChildViews.require(root, R.id.roomLayout_youtubePlayerView);
            loadingView = ChildViews.require(root, R.id.roomLayout_youtubeLoading);
        }
    }
}
