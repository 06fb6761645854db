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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.view.common.MentionEditText;
import com.prilelor.uikit.svgaplayer.SVGAImageView;

/** The voice room page (LiveVoiceRoomActivity): toolbar, banner pager, mic list, chat, bottom bar, input panel and effect layers. */
public final class RoomLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoomRankBinding rankBinding;

    public final Toolbar toolbarBinding;
    public final BottomBar bottomBar;
    public final Panel panelBinding;
    public final SurfaceView surfaceView;
    public final View headerLayout;
    public final ViewPager mainPager;
    public final ImageView leftIcon;
    public final FrameLayout chatListLayout;
    public final TextView newMessageView;
    public final LinearLayout statusLayout;
    public final FrameLayout bottomBarLayout;
    public final FrameLayout menuFrame;
    public final View menuContent;
    public final FrameLayout contentLayout;
    public final FrameLayout centerAnimView;
    public final FrameLayout countFrame;
    public final FrameLayout leftAnimView;
    public final SVGAImageView sideSvgaView;
    public final SVGAImageView topSvgaView;
    public final SVGAImageView svgaView;

    /** The room's title bar. */
    public static final class Toolbar {
        public final View root;
        public final ImageView backButton;
        public final TextView roomName;
        public final LinearLayout onlineLayout;
        public final ImageView musicSetting;

        Toolbar(View root) {
            this.root = root;
            backButton = req(root, R.id.roomLayout_backButton);
            roomName = req(root, R.id.roomLayout_roomName);
            onlineLayout = req(root, R.id.roomLayout_onlineLayout);
            musicSetting = req(root, R.id.roomLayout_musicSetting);
        }
    }

    /** The bottom bar: chat, emoji, own mic and room sound. */
    public static final class BottomBar {
        public final LinearLayout barLayout;
        public final ImageView chatButton;
        public final ImageView emojiButton;
        public final ImageView micButton;
        public final ImageView voiceButton;

        BottomBar(View root) {
            barLayout = (LinearLayout) root;
            chatButton = req(root, R.id.roomLayout_chatButton);
            emojiButton = req(root, R.id.roomLayout_emojiButton);
            micButton = req(root, R.id.roomLayout_micButton);
            voiceButton = req(root, R.id.roomLayout_voiceButton);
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
            messageInput = req(root, R.id.roomLayout_messageInput);
            emojiButton = req(root, R.id.roomLayout_panelEmojiButton);
            sendButton = req(root, R.id.roomLayout_sendButton);
            emojiFrame = req(root, R.id.roomLayout_emojiFrame);
        }
    }

    private RoomLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.rankBinding = RoomRankBinding.bind(req(rootView, R.id.roomLayoutBinding_rankBinding));
        this.toolbarBinding = new Toolbar(req(rootView, R.id.roomLayout_toolbar));
        this.bottomBar = new BottomBar(req(rootView, R.id.roomLayout_bottomBar));
        this.panelBinding = new Panel(req(rootView, R.id.roomLayout_panel));
        this.surfaceView = req(rootView, R.id.roomLayout_surfaceView);
        this.headerLayout = req(rootView, R.id.roomLayout_headerLayout);
        this.mainPager = req(rootView, R.id.roomLayout_mainPager);
        this.leftIcon = req(rootView, R.id.roomLayout_leftIcon);
        this.chatListLayout = req(rootView, R.id.roomLayout_chatListLayout);
        this.newMessageView = req(rootView, R.id.roomLayout_newMessageView);
        this.statusLayout = req(rootView, R.id.roomLayout_statusLayout);
        this.bottomBarLayout = req(rootView, R.id.roomLayout_bottomBarLayout);
        this.menuFrame = req(rootView, R.id.roomLayout_menuFrame);
        this.menuContent = req(rootView, R.id.roomLayout_menuContent);
        this.contentLayout = req(rootView, R.id.roomLayout_contentLayout);
        this.centerAnimView = req(rootView, R.id.roomLayout_centerAnimView);
        this.countFrame = req(rootView, R.id.roomLayout_countFrame);
        this.leftAnimView = req(rootView, R.id.roomLayout_leftAnimView);
        this.sideSvgaView = req(rootView, R.id.roomLayout_sideSvgaView);
        this.topSvgaView = req(rootView, R.id.roomLayout_topSvgaView);
        this.svgaView = req(rootView, R.id.roomLayout_svgaView);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T req(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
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
        return new RoomLayoutBinding((RelativeLayout) rootView);
    }
}
