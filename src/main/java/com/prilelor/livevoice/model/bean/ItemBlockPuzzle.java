package com.prilelor.livevoice.model.bean;

/**
 * The answer to a solved slider captcha: the action to run next and whether the dialog closes.
 */
public class ItemBlockPuzzle {
    private String action;
    private boolean closeDialog;

    public String getAction() {
        return action;
    }

    public boolean getCloseDialog() {
        return closeDialog;
    }
}
