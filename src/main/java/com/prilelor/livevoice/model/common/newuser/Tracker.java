package com.prilelor.livevoice.model.common.newuser;

import java.util.List;

/**
 * A room the server suggests to a new user: the room, its picture and some of its hosts.
 */
public class Tracker {
    public String roomId;
    public String roomImageUrl;
    public int anchorCount;
    public List<Anchor> anchorList;

    /** A host of the suggested room. */
    public static class Anchor {
        public String faceImgUrl;
        public String userName;
    }
}
