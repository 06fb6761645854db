package com.prilelor.livevoice.model.rallatro;

/**
 * A ready-made cover for a new room activity: its picture and name.
 */
public class Templates {
    private String cover;
    private String name;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }
}
