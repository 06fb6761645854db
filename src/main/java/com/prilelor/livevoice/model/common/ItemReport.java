package com.prilelor.livevoice.model.common;

/** One report reason: its key, its label, and whether it is the picked one. */
public class ItemReport {
    public int key;
    public String value;
    public boolean checked;
}
