package com.prilelor.livevoice.model.ralnelio;

/** A ranking page as the server sends it, with the ids its exposure is reported under. */
public class RalneLioResult {
    private RalneLioData result;
    private String sessionId;
    private int listType;

    public RalneLioData getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
