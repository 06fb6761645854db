// Stand-in for the app's copy of an Android YouTube player library: the default UI's seek bar
// (a plain SeekBar that follows the player's position in whole seconds).
package com.prilelor.uikit.youtubeplayer.customui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class YouTubePlayerSeekBar extends SeekBar {
    public YouTubePlayerSeekBar(Context context) {
        super(context);
    }

    public YouTubePlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onVideoDuration(float duration) {
        setMax((int) duration);
    }

    public void onCurrentSecond(float second) {
        setProgress((int) second);
    }
}
