package com.prilelor.livevoice.model.cinema;

/**
 * A film of a room's watch-together playlist: its id, title, length, thumbnail and the user who added it.
 */
public class CinemaInfo {
    private String id;
    private String title;
    private long duration;
    private String thumbnail;
    private CinemaUser user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public CinemaUser getUser() {
        return user;
    }

    /** The length as m:ss, or h:mm:ss from an hour up. */
    public String getDurationText() {
        long h = duration / 3600, m = duration / 60 % 60, s = duration % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%d:%02d", m, s);
    }

    /** The user who added a film. */
    public static class CinemaUser {
        private String uid;
        private String name;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
