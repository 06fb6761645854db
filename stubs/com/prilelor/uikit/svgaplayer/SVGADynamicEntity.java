// Stand-in for the SVGA animation player's dynamic content (images and texts put into named slots);
// it keeps what it is given, the renderer that would draw it cannot run here.
package com.prilelor.uikit.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SVGADynamicEntity {

    public final Map<String, Bitmap> dynamicImages = new HashMap<>();
    public final Map<String, String> dynamicImageUrls = new HashMap<>();
    public final Map<String, String> dynamicTexts = new HashMap<>();
    public final Map<String, TextPaint> dynamicTextPaints = new HashMap<>();
    public final Set<String> hidden = new HashSet<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }

    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrls.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }

    public void setHidden(boolean value, String forKey) {
        if (value) {
            hidden.add(forKey);
        } else {
            hidden.remove(forKey);
        }
    }

    public void clearDynamicObjects() {
        dynamicImages.clear();
        dynamicImageUrls.clear();
        dynamicTexts.clear();
        dynamicTextPaints.clear();
        hidden.clear();
    }
}
