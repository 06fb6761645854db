// Stand-in for the alpha-video (mp4) animation player's movie description (the player's decoder
// cannot run here).
package com.prilelor.uikit.animplayer;

public class AnimConfig {

    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
    public int fps = 20;
    public int totalFrames;
    public boolean isMix;
}
