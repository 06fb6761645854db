package com.pelvefen.masti.model.item.entity;

/** A post (or a contact) seen in a list, as reported to the recommendation service. */
public class PostSessionItem extends SessionItem {
    public String postId;
    public String postUid;
    public String roomId;
    /** When it was seen, ISO date-time. */
    public String time;
    /** Its 1-based place in the list. */
    public int position;
}
