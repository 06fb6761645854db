package com.pelvefen.masti.model.item.entity;

/** One item of a report to the recommendation service: the session it was served in. */
public class SessionItem {
    public String sessionId;
}
