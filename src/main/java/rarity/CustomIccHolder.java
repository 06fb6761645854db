package rarity;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Marks store items, rewards and honours by rarity: a rarity above 0 gives the item view a
 * rounded frame in that rarity's colour (1 common, 2 rare, 3 epic, 4 legendary and up); 0 or less
 * leaves the view plain. Also keeps the room's custom icon config (customIcc) as the room list
 * loads it.
 */
public final class CustomIccHolder {

    public static String customIcc;

    private static final int[] COLORS = {0xFF9E9E9E, 0xFF42A5F5, 0xFFAB47BC, 0xFFFFB300};

    private CustomIccHolder() {
    }

    /** The frame colour for a rarity, or 0 for none. */
    public static int rarityColor(int rarity) {
        if (rarity <= 0) {
            return 0;
        }
        return COLORS[Math.min(rarity, COLORS.length) - 1];
    }

    public static void bindRarity(View view, int rarity) {
        if (view == null) {
            return;
        }
        int color = rarityColor(rarity);
        if (color == 0) {
            view.setBackground(null);
            return;
        }
        GradientDrawable frame = new GradientDrawable();
        float density = view.getResources().getDisplayMetrics().density;
        frame.setCornerRadius(8 * density);
        frame.setStroke(Math.max(1, Math.round(2 * density)), color);
        frame.setColor(color & 0x22FFFFFF);
        view.setBackground(frame);
    }

    public static void setRarity(View view, int rarity) {
        bindRarity(view, rarity);
    }

    public static void setRarityBadge(View view, int rarity) {
        bindRarity(view, rarity);
    }

    public static void applyRarity(View view, int rarity) {
        bindRarity(view, rarity);
    }

    /** The beans carry rarity as text: a blank or non-numeric one counts as none. */
    public static int parseRarity(String rarity) {
        try {
            return rarity == null ? 0 : Integer.parseInt(rarity.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void bindRarity(View view, String rarity) {
        bindRarity(view, parseRarity(rarity));
    }

    public static void setRarity(View view, String rarity) {
        bindRarity(view, parseRarity(rarity));
    }

    public static void setRarityBadge(View view, String rarity) {
        bindRarity(view, parseRarity(rarity));
    }

    public static void applyRarity(View view, String rarity) {
        bindRarity(view, parseRarity(rarity));
    }
}
