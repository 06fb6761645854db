/*
 * Contract for anything that can supply a level's displayed number, icon and background.
 */
package com.prilelor.livevoice.ui.view.common;

public interface LevelInfo {
    String getLevelNumber();

    int getLevelIcon();

    int getLevelBackground();
}
