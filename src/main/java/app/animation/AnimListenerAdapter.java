/*
 * Gives empty bodies for the listener callbacks it overrides, so subclasses override only the ones
 * they need. onVideoConfigReady defers to the interface default.
 */
package app.animation;

import com.prilelor.uikit.animplayer.AnimConfig;
import com.prilelor.uikit.animplayer.inter.IAnimListener;

import org.jetbrains.annotations.NotNull;

public abstract class AnimListenerAdapter implements IAnimListener {

    @Override
    public void onFailed(int errorType, String errorMsg) {
    }

    @Override
    public void onVideoDestroy() {
    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig config) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public boolean onVideoConfigReady(@NotNull AnimConfig config) {
        // Calls the Kotlin-generated DefaultImpls helper, so the result is the same as the
        // interface's default.
        return IAnimListener.DefaultImpls.onVideoConfigReady(this, config);
    }
}
