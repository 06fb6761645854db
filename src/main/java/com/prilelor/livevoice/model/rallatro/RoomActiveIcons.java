package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * The ready-made covers for a new room activity.
 */
public class RoomActiveIcons {
    private List<Templates> templates;

    public List<Templates> getTemplates() {
        return templates;
    }
}
