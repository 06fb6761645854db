/*
 * Holds an activity ranking page as read from the server. There are no setters or constructors, so
 * only deserialization fills the fields, and any field the server leaves out stays at its default:
 * null for title, banner, tips, tab and sessionId, and 0 or false for the rest.
 */
package com.prilelor.livevoice.model.ralnelio;

import com.prilelor.livevoice.model.liveroom.roominfo.Banner;

import java.util.List;

/** An activity ranking page: title, colour, banners, the last-week tips entrance and the tabs. */
public class RalneLioPage {
    private String title;
    private int bgColor;
    private boolean showFirst;
    private List<Banner> banner;
    private Tips tips;
    private List<NewTab> tab;
    /**
     * The same pair of ids that RalneLioResult carries for reporting a ranking page's exposure.
     */
    private String sessionId;
    private int listType;

    public String getTitle() {
        return title;
    }

    public int getBgColor() {
        return bgColor;
    }

    public boolean isShowFirst() {
        return showFirst;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public Tips getTips() {
        return tips;
    }

    public List<NewTab> getTab() {
        return tab;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
