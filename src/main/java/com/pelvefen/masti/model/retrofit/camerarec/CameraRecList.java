package com.pelvefen.masti.model.retrofit.camerarec;

import java.util.List;

/** The camera resources of one type. */
public class CameraRecList {
    private List<CameraRec> cameraRecList;

    public List<CameraRec> getCameraRecList() {
        return cameraRecList;
    }
}
