package icc;

import android.view.View;

/** Rarity frames of items: {@link rarity.CustomIccHolder} under this package's name. */
public final class CustomIccHolder {

    private CustomIccHolder() {
    }

    public static void bindRarity(View view, int level) {
        rarity.CustomIccHolder.bindRarity(view, level);
    }

    public static void setRarity(View view, int level) {
        rarity.CustomIccHolder.bindRarity(view, level);
    }

    public static void setRarityBadge(View view, int level) {
        rarity.CustomIccHolder.bindRarity(view, level);
    }

    public static void applyRarity(View view, int level) {
        rarity.CustomIccHolder.bindRarity(view, level);
    }
}
