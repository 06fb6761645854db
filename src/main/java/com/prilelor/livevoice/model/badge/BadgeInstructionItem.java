package com.prilelor.livevoice.model.badge;

/** One entry of the badge instructions: a picture and its name. */
public class BadgeInstructionItem {
    public String img;
    public String name;
}
