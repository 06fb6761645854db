package com.prilelor.livevoice.model.cinema;

/**
 * Where a room's film stands: play state, the film (its site id) and the position in seconds.
 */
public class CinemaSyncInfo {
    private int status;
    private CinemaSyncFilm info;
    private float currentSeconds;

    public int getStatus() {
        return status;
    }

    public CinemaSyncFilm getInfo() {
        return info;
    }

    public float getCurrentSeconds() {
        return currentSeconds;
    }

    /** The film being played. */
    public static class CinemaSyncFilm {
        private String id;
        private String siteId;

        public String getId() {
            return id;
        }

        public String getSiteId() {
            return siteId;
        }
    }
}
