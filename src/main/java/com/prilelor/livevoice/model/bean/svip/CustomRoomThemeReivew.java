package com.prilelor.livevoice.model.bean.svip;

/**
 * A custom room theme waiting for review: the picture, the review's id and the reviewer's note.
 */
public class CustomRoomThemeReivew {
    public String url;
    public String auditId;
    public String auditMsg;
}
