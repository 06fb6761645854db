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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.view.common.MentionEditText;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;

/**
 * The voice room page: toolbar, activity banner, mic list, chat list, input panel, bottom bar and
 * the layers the room's animations play in.
 */
public final class RoomLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoomRankBinding rankBinding;

    /** The room's back button, name, online users and entrance carousel. */
    public static final class Toolbar {
        public final LinearLayout root;
        public final ImageView backButton;
        public final TextView roomName;
        public final LinearLayout onlineLayout;
        public final ImageView musicSetting;

        Toolbar(View root) {
            this.root = (LinearLayout) root;
            backButton = req(root, R.id.roomToolbar_backButton);
            roomName = req(root, R.id.roomToolbar_roomName);
            onlineLayout = req(root, R.id.roomToolbar_onlineLayout);
            musicSetting = req(root, R.id.roomToolbar_musicSetting);
        }
    }

    /** The mic area: the rank view that holds the seat list. */
    public static final class MicArea {
        public final RelativeLayout root;
        public final RecyclerView seatList;

        MicArea(RoomRankBinding rank) {
            root = rank.getRoot();
            seatList = rank.micList;
        }
    }

    /** The chat input panel with its emoji frame. */
    public static final class Panel {
        public final LinearLayout root;
        public final MentionEditText messageInput;
        public final ImageView emojiButton;
        public final TextView sendButton;
        public final FrameLayout emojiFrame;

        Panel(View root) {
            this.root = (LinearLayout) root;
            messageInput = req(root, R.id.roomPanel_messageInput);
            emojiButton = req(root, R.id.roomPanel_emojiButton);
            sendButton = req(root, R.id.roomPanel_sendButton);
            emojiFrame = req(root, R.id.roomPanel_emojiFrame);
        }
    }

    /** The bottom bar: chat, emoji, mic and speaker buttons. */
    public static final class BottomBar {
        public final LinearLayout barLayout;
        public final TextView chatButton;
        public final ImageView emojiButton;
        public final ImageView micButton;
        public final ImageView voiceButton;

        BottomBar(View root) {
            barLayout = (LinearLayout) root;
            chatButton = req(root, R.id.roomBottomBar_chatButton);
            emojiButton = req(root, R.id.roomBottomBar_emojiButton);
            micButton = req(root, R.id.roomBottomBar_micButton);
            voiceButton = req(root, R.id.roomBottomBar_voiceButton);
        }
    }

    @NonNull public final Toolbar toolbarBinding;
    /** micBinding and micContainer are one mic area under the two names its callers use. */
    @NonNull public final MicArea micBinding;
    @NonNull public final MicArea micContainer;
    @NonNull public final Panel panelBinding;
    @NonNull public final BottomBar bottomBar;
    @NonNull public final FrameLayout headerLayout;
    @NonNull public final ViewPager mainPager;
    @NonNull public final ViewPagerIndicator mainIndicator;
    @NonNull public final FrameLayout menuFrame;
    @NonNull public final LinearLayout menuContent;
    @NonNull public final FrameLayout chatListLayout;
    @NonNull public final TextView newMessageView;
    @NonNull public final FrameLayout statusLayout;
    @NonNull public final FrameLayout bottomBarLayout;
    @NonNull public final FrameLayout countFrame;
    @NonNull public final FrameLayout contentLayout;
    @NonNull public final FrameLayout centerAnimView;
    @NonNull public final SVGAImageView svgaView;
    @NonNull public final ImageView leftIcon;
    @NonNull public final SVGAImageView topSvgaView;
    @NonNull public final SVGAImageView sideSvgaView;
    @NonNull public final AnimView leftAnimView;
    @NonNull public final AnimView statusAnimView;
    @NonNull public final SurfaceView surfaceView;

    private RoomLayoutBinding(RelativeLayout rootView, RoomRankBinding rankBinding) {
        this.rootView = rootView;
        this.rankBinding = rankBinding;
        toolbarBinding = new Toolbar(req(rootView, R.id.roomLayoutBinding_toolbar));
        micBinding = new MicArea(rankBinding);
        micContainer = micBinding;
        panelBinding = new Panel(req(rootView, R.id.roomLayoutBinding_panel));
        bottomBar = new BottomBar(req(rootView, R.id.roomLayoutBinding_bottomBar));
        headerLayout = req(rootView, R.id.roomLayoutBinding_headerLayout);
        mainPager = req(rootView, R.id.roomLayoutBinding_mainPager);
        mainIndicator = req(rootView, R.id.roomLayoutBinding_mainIndicator);
        menuFrame = req(rootView, R.id.roomLayoutBinding_menuFrame);
        menuContent = req(rootView, R.id.roomLayoutBinding_menuContent);
        chatListLayout = req(rootView, R.id.roomLayoutBinding_chatListLayout);
        newMessageView = req(rootView, R.id.roomLayoutBinding_newMessageView);
        statusLayout = req(rootView, R.id.roomLayoutBinding_statusLayout);
        bottomBarLayout = req(rootView, R.id.roomLayoutBinding_bottomBarLayout);
        countFrame = req(rootView, R.id.roomLayoutBinding_countFrame);
        contentLayout = req(rootView, R.id.roomLayoutBinding_contentLayout);
        centerAnimView = req(rootView, R.id.roomLayoutBinding_centerAnimView);
        svgaView = req(rootView, R.id.roomLayoutBinding_svgaView);
        leftIcon = req(rootView, R.id.roomLayoutBinding_leftIcon);
        topSvgaView = req(rootView, R.id.roomLayoutBinding_topSvgaView);
        sideSvgaView = req(rootView, R.id.roomLayoutBinding_sideSvgaView);
        leftAnimView = req(rootView, R.id.roomLayoutBinding_leftAnimView);
        statusAnimView = req(rootView, R.id.roomLayoutBinding_statusAnimView);
        surfaceView = req(rootView, R.id.roomLayoutBinding_surfaceView);
    }

    /** The child with this id; a missing one fails the bind as a generated binding does. */
    static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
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
        RoomRankBinding rankBinding = RoomRankBinding.bind(req(rootView, R.id.roomLayoutBinding_rankBinding));
        return new RoomLayoutBinding((RelativeLayout) rootView, rankBinding);
    }
}
