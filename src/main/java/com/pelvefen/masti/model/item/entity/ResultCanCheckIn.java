package com.pelvefen.masti.model.item.entity;

/** Whether today's check-in is still open. */
public class ResultCanCheckIn {
    public boolean canCheckin;
}
