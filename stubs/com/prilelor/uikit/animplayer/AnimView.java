// Stand-in for the alpha-video (mp4) animation player's view. The video decoder cannot run here,
// so nothing is drawn; the player keeps its lifecycle by the clock: startPlay checks the file,
// reports the config and the start, and after the loops have played (two seconds a loop) reports
// completion, as the real player does. A file that is missing reports a failure.
package com.prilelor.uikit.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilelor.uikit.animplayer.inter.IAnimListener;
import com.prilelor.uikit.animplayer.inter.IFetchResource;
import com.prilelor.uikit.animplayer.util.ScaleType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AnimView extends FrameLayout {

    public static final long LOOP_MILLIS = 2000L;

    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int loop = 1;
    private boolean running;
    private boolean mute;
    private final Runnable complete = this::onComplete;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    public void setLoop(int playLoop) {
        loop = playLoop;
    }

    public void setMute(boolean isMute) {
        mute = isMute;
    }

    public void supportMask(boolean isSupport, boolean isEdgeBlur) {
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            fail("file not found");
            return;
        }
        begin();
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        try (InputStream in = assetManager.open(assetsPath)) {
            begin();
        } catch (IOException e) {
            fail("asset not found: " + assetsPath);
        }
    }

    public void stopPlay() {
        removeCallbacks(complete);
        if (running) {
            running = false;
            if (animListener != null) {
                animListener.onVideoDestroy();
            }
        }
    }

    private void begin() {
        removeCallbacks(complete);
        AnimConfig config = new AnimConfig();
        // This stub fills only width and height, from the view's own size, and leaves the video
        // sizes and frame count at zero, whereas the player reads them from the video file.
        config.width = getWidth();
        config.height = getHeight();
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            return;
        }
        running = true;
        if (animListener != null) {
            animListener.onVideoStart();
        }
        // Loop 3 completes after 6000 ms; a loop of 0 or less, or of 1073741 or more, posts no
        // completion, so the view stays running until stopPlay.
        if (loop > 0 && loop < Integer.MAX_VALUE / (int) LOOP_MILLIS) {
            postDelayed(complete, LOOP_MILLIS * loop);
        }
    }

    private void onComplete() {
        running = false;
        if (animListener != null) {
            animListener.onVideoComplete();
            animListener.onVideoDestroy();
        }
    }

    private void fail(String message) {
        if (animListener != null) {
            animListener.onFailed(10007, message);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }
}
