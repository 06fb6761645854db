package com.pelvefen.masti.ui.fragment;

/**
 * Hears what BaseListFragment broadcasts to its attached listeners: code 0 a follow change of
 * one user (uid, followed), 1 following list changed, 2 needs refresh, 3 load data, 4 clean cache.
 */
public interface ResultListener {
    void onResultChanged(int type, String uid, boolean followed);
}
