/*
 * Shows a draggable floating card (avatar, status indicator and background image) inside a
 * FrameLayout, and reports taps and drag ends to a FloatViewListener. Touches on the inner
 * container go to handleTouch, which uses the system touch slop to tell taps from drags; while
 * dragging, it moves the card through dragToTouch and moveTo. Position is kept in two forms:
 * posX/posY hold the container's target bottom-right corner, which the layout-change listener
 * restores after each layout, while the shared FloatParams gets the top-left corner and measured
 * size for the manager to save. updateState only switches the status indicator's visibility.
 */
package app.floatview;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilelor.livevoice.model.bean.ResultLiveFollow;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomType;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.DensityUtils;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public class DraggableFloatView extends FrameLayout implements FloatView {
    private CircleImageView avatar;
    private ImageView backgroundImage;
    private LinearLayout container;
    private Context context;
    /**
     * Set by the first MOVE that leaves the touch slop, and cleared on DOWN and UP.
     */
    private boolean dragging = false;
    private FloatViewListener listener;
    /**
     * Same object the manager keeps and later saves. Its posX/posY arrive as a bottom-right corner
     * but are overwritten here with the top-left.
     */
    private FloatParams params = null;
    /**
     * Guards the one-time placement in onLayout.
     */
    private boolean initialized = false;
    private View rootView;
    private int screenHeight;
    private int screenWidth;
    private View statusView;
    /**
     * While true, handleTouch consumes every event and does nothing else.
     */
    private boolean touchLocked = false;

    public DraggableFloatView(Context context, FloatParams params) {
        super(context);
        this.params = params;
        init();
    }


    /**
     * Checks each axis of the latest position against the DOWN position using the slop. Example:
     * with a slop of 24 px and DOWN at (100,200), a latest position of (110,215) is a tap, but
     * (130,200) is not.
     */
    private boolean isTap() {
        int tapThreshold = ViewConfiguration.get(this.context).getScaledTouchSlop();
        if (Math.abs(this.touchDownRawX - this.touchRawX) <= tapThreshold) {
            if (Math.abs(this.touchDownRawY - this.touchRawY) <= tapThreshold) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starting corner taken from the params, used once by onLayout.
     */
    private int initialX = 0;
    private int initialY = 0;

    // Keeps the container's bottom-right corner at (posX, posY), clamped to the top-left edge.
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Acts only when the right or bottom edge differs from the stored corner, so the
            // layout() below, which puts them back, does not repeat. Example: posX 1080 and width
            // 345 give left 735; posX 200 would give left -145, clamped to 0 with right 345.
            if (right != DraggableFloatView.this.posX || bottom != DraggableFloatView.this.posY) {
                int width = DraggableFloatView.this.container.getWidth();
                int height = DraggableFloatView.this.container.getHeight();
                int posX = DraggableFloatView.this.posX - width;
                int posY = DraggableFloatView.this.posY - height;
                int newRight = DraggableFloatView.this.posX;
                int newBottom = DraggableFloatView.this.posY;
                if (posX < 0) {
                    posX = 0;
                    newRight = width;
                }
                if (posY < 0) {
                    posY = 0;
                    newBottom = height;
                }
                try {
                    DraggableFloatView.this.container.layout(posX, posY, newRight, newBottom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the clamped top-left goes into params; this.posX/posY keep the stored
                // corner.
                DraggableFloatView.this.params.posX = posX;
                DraggableFloatView.this.params.posY = posY;
            }
        }
    };
    /**
     * Target bottom-right corner of the container; moveTo keeps it in step with drags.
     */
    private int posX = 0;
    private int posY = 0;
    /**
     * Largest top edge allowed while dragging. Example: 1920 minus 30 dp (90 px at density 3)
     * gives 1830.
     */
    private int maxY;
    /**
     * Touch point inside the container at DOWN. It is subtracted from raw positions so the card
     * keeps the same grip point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float touchRawX;
    private float touchRawY;
    /**
     * Screen position at DOWN, used for the tap test and the status-area hit test.
     */
    private float touchDownRawX;
    private float touchDownRawY;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return DraggableFloatView.this.handleTouch(event);
        }
    };


    private void init() {
        // Setup exceptions are printed and swallowed, so a failed inflate leaves views null;
        // updateState's statusView check covers that case.
        try {
            applyParams();
            inflateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyParams() {
        Context applicationContext = getContext();
        this.context = applicationContext;
        FloatParams floatParams = this.params;
        if (floatParams != null) {
            this.screenWidth = floatParams.screenWidth;
            this.screenHeight = this.params.screenHeight;
            this.maxY = this.screenHeight - DensityUtils.dpToPx(applicationContext, 30.0f);
            FloatParams floatParams2 = this.params;
            this.initialX = floatParams2.posX;
            this.initialY = floatParams2.posY;
            // Starts from the incoming corner, which the manager supplies as a bottom-right point.
            this.posX = this.initialX;
            this.posY = this.initialY;
        }
    }

    private void inflateViews() {
        View newView = LayoutInflater.from(getContext()).inflate(IdResources.floatViewLayout, (ViewGroup) null);
        this.rootView = newView;
        this.avatar = (CircleImageView) newView.findViewById(ResourceIds2.floatAvatar);
        this.statusView = this.rootView.findViewById(ResourceIds2.floatStatus);
        this.container = (LinearLayout) this.rootView.findViewById(ResourceIds2.floatContainer);
        this.backgroundImage = (ImageView) this.rootView.findViewById(ResourceIds2.floatBackground);
        // Touch handling and position repair both sit on the inner container, which is the part
        // that moves.
        this.container.setOnTouchListener(this.touchListener);
        this.container.addOnLayoutChangeListener(this.layoutListener);
        ImageLoader.loadKeyedUrl(this.context, "file:///android_asset/user_living_bottom.webp", this.backgroundImage);
        // Root is 115 dp wide and wraps its height (-2 is WRAP_CONTENT).
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dpToPx(this.context, 115.0f), -2);
        addView(this.rootView, params);
    }

    /**
     * Writes the top-left to params and the matching bottom-right to posX/posY before layout, so
     * the layout-change listener finds matching edges and leaves the container alone.
     */
    private void moveTo(int x, int y) {
        this.params.posX = x;
        this.params.posY = y;
        int right = this.container.getWidth() + x;
        int bottom = this.container.getHeight() + y;
        this.posX = right;
        this.posY = bottom;
        this.container.layout(x, y, right, bottom);
    }

    /**
     * Turns the latest raw touch into a top-left by removing the grip offset, then clamps x to [0,
     * screenWidth − card width] and y to [0, maxY]. Example: screen 1080, card 345, raw 1000 and
     * offset 50 give 950, clamped to 735.
     */
    private synchronized void dragToTouch() {
        int x = (int) (this.touchRawX - this.touchOffsetX);
        int y = (int) (this.touchRawY - this.touchOffsetY);
        if (x < 0) {
            x = 0;
        }
        int regionWidth = this.screenWidth - this.container.getWidth();
        if (x > regionWidth) {
            x = regionWidth;
        }
        if (y < 0) {
            y = 0;
        }
        int i = this.maxY;
        if (y > i) {
            y = i;
        }
        moveTo(x, y);
    }

    @Override
    public void updateState(int state, ResultLiveFollow result) {
        if (this.statusView == null) {
            return;
        }
        // State 1 hides the status only in a wheel room. State 2 shows it. State 3 and any other
        // value, including 0, hide it.
        switch (state) {
            case 1:
                NtVoiceRoom room = RoomManager.getInstance().getRoom();
                if (room == null || room.getRoomType() != NtVoiceRoomType.WHEEL_ROOM) {
                    this.statusView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.statusView.setVisibility(View.GONE);
                    return;
                }
            case 2:
                this.statusView.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.statusView.setVisibility(View.GONE);
                return;
            default:
                this.statusView.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Always returns true so the container receives the rest of the gesture. Actions 0, 1 and 2
     * are DOWN, UP and MOVE; other actions are ignored.
     */
    public boolean handleTouch(MotionEvent event) {
        if (this.touchLocked) {
            return true;
        }
        switch (event.getAction()) {
            case 0:
                this.dragging = false;
                this.touchOffsetX = event.getX();
                this.touchOffsetY = event.getY();
                this.touchDownRawX = event.getRawX();
                this.touchDownRawY = event.getRawY();
                this.touchRawX = this.touchDownRawX;
                this.touchRawY = this.touchDownRawY;
                break;
            case 1:
                // A tap whose DOWN point, in screen coordinates, lies in the visible status area
                // calls onClick, and any other tap calls onClose. A gesture that moved past the
                // slop ends with onDragEnd instead.
                if (!this.dragging && isTap()) {
                    Rect rect = new Rect();
                    this.statusView.getGlobalVisibleRect(rect);
                    if (this.listener != null) {
                        if (this.statusView.getVisibility() == View.VISIBLE && rect.contains((int) this.touchDownRawX, (int) this.touchDownRawY)) {
                            this.listener.onClick();
                        } else {
                            this.listener.onClose();
                        }
                    }
                } else if (this.listener != null) {
                    this.listener.onDragEnd();
                }
                this.dragging = false;
                break;
            case 2:
                this.touchRawX = event.getRawX();
                this.touchRawY = event.getRawY();
                // The first MOVE past the slop only switches to dragging; the card starts moving
                // on the next MOVE.
                if (!this.dragging) {
                    this.dragging = !isTap();
                    break;
                } else {
                    dragToTouch();
                    break;
                }
        }
        return true;
    }

    public void setAvatar(String url) {
        if (this.avatar != null) {
            ImageLoader.loadUrlWithPlaceholder(this.context, url, ResourceIds.float_room_avatar_placeholder, this.avatar);
        }
    }

    @Override
    public FloatParams getParams() {
        return this.params;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On the first layout the container gets zero size, with both corners at the starting
        // point.
        if (!this.initialized) {
            this.container.layout(this.initialX, this.initialY, this.initialX, this.initialY);
            this.initialized = true;
        }
        // Records the root's size once, while params.width is still 0; a size carried over from
        // ParamsStore skips this step.
        if (this.params != null && this.params.width == 0 && this.rootView != null) {
            int width = this.rootView.getWidth();
            if (width > 0) {
                this.params.width = width;
                this.params.height = this.rootView.getHeight();
            }
        }
    }

    @Override
    public void setFloatViewListener(FloatViewListener listener) {
        this.listener = listener;
    }
}
