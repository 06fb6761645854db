// Stand-in for the SVGA animation player's parsed movie: keeps its size, frame rate and frame count
// (the renderer cannot run here, so nothing is drawn from it).
package com.prilelor.uikit.svgaplayer;

public class SVGAVideoEntity {

    private final int frames;
    private final int fps;

    public SVGAVideoEntity() {
        this(20, 20);
    }

    public SVGAVideoEntity(int frames, int fps) {
        this.frames = Math.max(1, frames);
        this.fps = Math.max(1, fps);
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return fps;
    }

    /** One loop's length in milliseconds. */
    public long getDurationMillis() {
        return frames * 1000L / fps;
    }
}
