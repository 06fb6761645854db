package com.prilelor.livevoice.utils;

/**
 * The mic emojis bundled with the app as assets: secondaryArray holds their ids and primaryArray,
 * at the same index, the asset name ("name.svga"). Emojis not listed load from their URL. This
 * build bundles no emoji assets, so both lists are empty.
 */
public abstract class StringLists {
    public static final String[] secondaryArray = {};
    public static final String[] primaryArray = {};
}
