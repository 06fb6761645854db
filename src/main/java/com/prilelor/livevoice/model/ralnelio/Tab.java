package com.prilelor.livevoice.model.ralnelio;

import java.io.Serializable;

/** One ranking under a tab: its title, its rank type id, and type 2 for a plain list. */
public class Tab implements Serializable {
    private String id;
    private String title;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
