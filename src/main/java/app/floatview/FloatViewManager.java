/*
 * Singleton that puts one DraggableFloatView into an activity's content frame and drives what it
 * shows. attachToActivity builds the view and attaches it, then picks a numeric state from the
 * current room info and the screen type. show and updateFollow push that state into the view, and
 * they do nothing before a view exists. Close and click callbacks call detach, which saves the
 * view's params in ParamsStore and removes the view.
 */
package app.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prilelor.livevoice.model.bean.ResultLiveFollow;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class FloatViewManager {
    private static FloatViewManager instance;
    /**
     * Last state passed to notifyState; updateFollow resends it and click reports include it.
     */
    private int lastState;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * When false, attachToActivity may build the view but does not attach it.
     */
    public boolean enabled = true;

    private Activity activity;

    private FrameLayout container;

    private FloatView floatView;

    private boolean attached = false;

    private FloatParams params;

    private ParamsStore paramsStore = ParamsStore.getInstance();

    private ResultLiveFollow follow;

    private FloatView getFloatView() {
        return this.floatView;
    }

    /**
     * The view reads posX/posY as its bottom-right corner, so a saved top-left is shifted by the
     * saved size. With nothing saved, the corner sits at the right edge, 120 dp above the bottom:
     * on 1080×1920 at density 3 that is (1080, 1560).
     */
    private FloatParams createParams() {
        FloatParams params = new FloatParams();
        int screenWidth = DensityUtils.getScreenWidth(activity.getApplicationContext());
        int screenHeight = DensityUtils.getScreenHeight(activity.getApplicationContext());
        int circleSize = DensityUtils.dpToPx(activity.getApplicationContext(), 120.0f);

        FloatParams paramsCircle = this.paramsStore.getParams();
        if (paramsCircle != null) {
            params.posX = paramsCircle.posX + paramsCircle.width;
            params.posY = paramsCircle.posY + paramsCircle.height;
            params.width = paramsCircle.width;
            params.height = paramsCircle.height;
        } else {
            params.posX = screenWidth;
            params.posY = screenHeight - circleSize;
        }
        params.screenWidth = screenWidth;
        params.screenHeight = screenHeight;
        return params;
    }

    private void updateAvatar(RoomInfo roomInfo) {
        DraggableFloatView draggableFloatView = (DraggableFloatView) getFloatView();
        if (draggableFloatView != null && roomInfo != null) {
            draggableFloatView.setAvatar(roomInfo.getPosterUrl());
        }
    }

    private synchronized void attachView() {
        if (this.floatView != null) {
            // Attaches to the activity's content frame.
            this.container = activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);

            this.container.addView((View) this.floatView);
            this.attached = true;
        }
    }

    private void notifyState(int state) {
        if (this.floatView != null) {
            // A usage event is reported only when the state changes and is not 0; state 0 is still
            // pushed to the view.
            if (lastState != state && state != 0){
                UsageApiImpl.get().report(activity, "event_float_view_show",String.valueOf(state));
            }
            lastState = state;
            this.floatView.updateState(state, this.follow);
        }
    }

    /**
     * With room info, z picks state 2 over state 1. Without it: z with z2 gives 0, z alone
     * detaches, and no z gives 3.
     */
    public void show(boolean z, boolean z2) {
        RoomInfo roomInfo = RoomState2.getInstance().getRoomInfo();
        if (roomInfo != null) {
            updateAvatar(roomInfo);
            if (z) {
                notifyState(2);
                return;
            } else {
                notifyState(1);
                return;
            }
        }
        if (z) {
            if (z2) {
                notifyState(0);
                return;
            } else {
                detach();
                return;
            }
        }
        notifyState(3);
    }

    /**
     * Only drops the singleton reference; an attached view stays where it is.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Does nothing unless attached. Saves the view's own params object to ParamsStore, clears the
     * listener, removes the view and drops the activity.
     */
    public synchronized void detach(){

        if (!this.attached) {
            return;
        }
        this.attached = false;
        if (this.floatView != null) {
            FloatParams floatParams = this.floatView.getParams();

            paramsStore.setParams(floatParams);
            this.floatView.setFloatViewListener(null);
        }
        if (this.container != null && this.floatView != null) {
            this.container.removeView((View) this.floatView);
        }
        this.container = null;
        this.activity = null;
    }

    public void showDefault(boolean z) {
        show(z, true);
    }

    public void attachToActivity(Activity activity) {
        if (!this.attached) {
            this.activity = new WeakReference<>(activity).get();
        }
        // The view and params are built only while no view exists; floatView is never cleared
        // here, so later calls reuse the same view with the position it already holds.
        if (this.floatView == null && this.activity != null) {
            this.params = createParams();
            this.floatView = new DraggableFloatView(this.activity.getApplicationContext(), this.params);
        }
        if (this.enabled && !this.attached && this.activity != null && !this.activity.isFinishing()) {
            final RoomInfo roomInfo = RoomState2.getInstance().getRoomInfo();
            attachView();
            // The listener keeps the room info read at attach time.
            getFloatView().setFloatViewListener(new FloatViewListener() {
                @Override
                public void onClose() {
                    FloatViewManager.this.detach();
                }

                @Override
                public void onClick() {
                    // Reports the click with lastState and enters the room only if room info
                    // existed at attach; both callbacks end in detach.
                    if (roomInfo != null) {
                        UsageApiImpl.get().report(activity, "event_float_view_click","live_room_" + lastState);
                        ChatUtils2.enterRoomNoOpen(FloatViewManager.this.activity, roomInfo.getId(), "float_view");
                    }
                    FloatViewManager.this.detach();
                }
            });
            // Room-list screens get state 2 with a room or 0 without; other screens get 1 or 3.
            showDefault(this.activity instanceof ActivityRoomList);
        }
        // When nothing was attached, the activity reference is released.
        if (!this.attached) {
            this.activity = null;
        }
    }

    /**
     * Resends the last state so the view receives the new follow result.
     */
    public void updateFollow(ResultLiveFollow follow) {
        this.follow = follow;
        notifyState(lastState);
    }
}
