package com.prilelor.livevoice.model.ralnelio;

import java.util.List;

/** A card of rewards for a ranking's top places: the title, named pictures and the other rewards. */
public class RalneLioTop {
    private String title;
    private Reward background;
    private Reward bgBackup;
    private Reward roomCover;
    private Reward banner;
    private List<Reward> others;

    public String getTitle() {
        return title;
    }

    public Reward getBackground() {
        return background;
    }

    public Reward getBgBackup() {
        return bgBackup;
    }

    public Reward getRoomCover() {
        return roomCover;
    }

    public Reward getBanner() {
        return banner;
    }

    public List<Reward> getOthers() {
        return others;
    }

    /** A reward: its picture and name. */
    public static class Reward {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
