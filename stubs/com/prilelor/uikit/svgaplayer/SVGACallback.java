// Stand-in for the SVGA animation player's callback (the renderer cannot run here).
package com.prilelor.uikit.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
