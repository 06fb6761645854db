package com.pelvefen.masti.model.item.entity;

/** A live room seen in a list, as reported to the recommendation service. */
public class RoomSessionItem extends SessionItem {
    public String roomId;
}
