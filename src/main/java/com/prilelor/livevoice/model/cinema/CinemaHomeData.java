package com.prilelor.livevoice.model.cinema;

import java.util.List;

/**
 * The watch-together picker: one tab per video site, each a web page.
 */
public class CinemaHomeData {
    private List<CinemaTab> tabs;

    public List<CinemaTab> getTabs() {
        return tabs;
    }

    /** One site tab: its title and the page it shows. */
    public static class CinemaTab {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
