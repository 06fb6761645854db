package com.prilelor.livevoice.model.family;

/** How a family can be joined (1 or 2) and the label shown for it. */
public class FamilyJoinMode {
    public int value;
    public String label;
}
