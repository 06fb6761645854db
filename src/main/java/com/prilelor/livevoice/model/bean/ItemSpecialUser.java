package com.prilelor.livevoice.model.bean;

/**
 * A special-attention user. type groups the list (1 to 4); an item with no uid is a group title.
 * invite is how long (millis) until the user can be invited again, 0 when now.
 */
public class ItemSpecialUser {
    public int type;
    public String uid;
    public String name;
    public String avatar;
    public int level;
    public boolean onmic;
    public String roomId;
    public long invite;
}
