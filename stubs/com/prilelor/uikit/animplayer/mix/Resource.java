// Stand-in for the alpha-video (mp4) animation player's dynamic slot (an image or text put into the movie).
package com.prilelor.uikit.animplayer.mix;

import android.graphics.Bitmap;

public class Resource {

    public String id = "";
    public String type = "";
    public String tag = "";
    public Bitmap bitmap;
    public String text;
}
