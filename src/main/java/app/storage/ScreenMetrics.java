/*
 * Screen helpers read the app's display metrics through AppBase. Width and height are cached in
 * static fields on first use, while the ratio and density are read fresh on each call.
 * getScaledSize and getFittedSize turn an aspect ratio into pixel dimensions. Because the code
 * multiplies a width by the ratio to get a height, the ratio acts as height over width. Both fall
 * back to fixed values when the ratio is not positive.
 */
package app.storage;

import com.prilelor.base.AppBase;

public abstract class ScreenMetrics extends com.prilelor.livevoice.utils.ScreenMetrics {
    public static class Dimensions {
        public int width;
        public int height;
    }
    /**
     * Zero means the value has not been read yet, so a zero reported by the display metrics would
     * be re-read on every call.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = AppBase
                    .getInstance().getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * Returns height divided by width, for example 1920 / 1080 ≈ 1.78 on a portrait screen.
     */
    public static float getScreenRatio() {
        return (float) AppBase.getInstance()
                .getResources().getDisplayMetrics().heightPixels
                / (float) AppBase.getInstance().getResources()
                .getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = AppBase.getInstance()
                    .getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static Dimensions getScaledSize(float ratio) {
        Dimensions dimensions = new Dimensions();
        if(ratio > 0) {
            // Example on a 1080x1920 screen (ratio 1.78): ratio 1.0 takes this branch, giving
            // width 540 and height 540 * 1.0 * 0.5 = 270. Ratio 2.0 takes the else branch, giving
            // height 960 and width 960 / 2.0 * 0.5 = 240.
            if (ScreenMetrics.getScreenRatio() >= ratio) {
                dimensions.width = (int) ((float) ScreenMetrics
                        .getScreenWidth() * 0.5f);
                dimensions.height = (int) (dimensions.width * ratio * .5f);
            } else {
                dimensions.height = (int) (ScreenMetrics.getScreenHeight() * 0.5f);
                dimensions.width = (int) (dimensions.height / ratio * 0.5f);
            }
        } else {
            // Integer.MIN_VALUE in both fields marks a non-positive ratio, so callers must check
            // for it before using the size.
            dimensions.width = Integer.MIN_VALUE;
            dimensions.height = Integer.MIN_VALUE;
        }
        return dimensions;
    }

    public static int dpToPx(float dp) {
        float density = AppBase
                .getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 220dp at density
        // 2.75 gives 605.5 and then 605.
        return (int) (dp * density + 0.5f);
    }

    public static Dimensions getFittedSize(float ratio, float scale) {
        Dimensions dimensions = new Dimensions();
        if(ratio > 0) {
            // Example with screen width 1080 and density 3: MAX_WIDTH is 660 and MAX_HEIGHT is
            // 1080 - 96 = 984, so the threshold is about 0.67. Ratio 0.5 gives width 984 * scale
            // and height width * 0.5, which is 984x492 at scale 1. Ratio 1.5 gives height 660 *
            // scale and width 440.
            final int MAX_WIDTH = dpToPx(220);
            final int MAX_HEIGHT = ScreenMetrics.getScreenWidth() - dpToPx(16 * 2);
            if (ratio < (float) MAX_WIDTH / (float) MAX_HEIGHT) {
                dimensions.width = (int) ((float)MAX_HEIGHT * scale);
                dimensions.height = (int) (dimensions.width * ratio);
            } else {
                dimensions.height = (int) ((float)MAX_WIDTH * scale);
                dimensions.width = (int) (dimensions.height / ratio);
            }
        } else {
            // This fallback is in raw pixels, not dp-converted, and ignores scale.
            dimensions.width = 220;
            dimensions.height = 330;
        }
        return dimensions;
    }
}
