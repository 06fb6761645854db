package com.pelvefen.masti.model.item.moment;

/** Whether moments with photos are open to this user. */
public class ResultMomentPhotoOpen {
    public boolean momentOpen;
}
