// Stand-in for the alpha-video (mp4) animation player's scale types.
package com.prilelor.uikit.animplayer.util;

public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP, FIT_TOP
}
