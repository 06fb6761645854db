package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * A notice the server asks the app to show (a dialog, banner or warning, by type), with its
 * buttons and its type-specific data. closeArgs go back to the server when it is closed.
 */
public class ItemLiveNotice {
    public long id;
    public int type;
    public String title;
    public String subTitle;
    public List<ItemNoticeButton> buttons;
    public boolean isHideClose;
    public String closeArgs;
    public ItemNoticeData data;
}
