// Stand-in for the alpha-video (mp4) animation player's listener.
package com.prilelor.uikit.animplayer.inter;

import com.prilelor.uikit.animplayer.AnimConfig;

public interface IAnimListener {

    /** Whether to play with this configuration; true by default. */
    default boolean onVideoConfigReady(AnimConfig config) {
        return DefaultImpls.onVideoConfigReady(this, config);
    }

    void onVideoStart();

    void onVideoRender(int frameIndex, AnimConfig config);

    void onVideoComplete();

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);

    /** The default bodies, for implementers that call them by name. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean onVideoConfigReady(IAnimListener listener, AnimConfig config) {
            return true;
        }
    }
}
