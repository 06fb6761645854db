package com.pelvefen.masti.model.retrofit.chatlimit.canchat;

/** Whether a user may message another: 0 when not blocked. */
public class CanChatResult {
    private int blockStatus;

    public int getBlockStatus() {
        return blockStatus;
    }
}
