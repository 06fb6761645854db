/*
 * Holds the resolutions list from the record-settings data; the list is stored and returned as-is
 * and is null until set.
 */
package com.pelvefen.masti.model.retrofit.recordSettings;

import java.util.List;

public class RecordSettings {

    private List<MachineResolution> resolutions;

    public List<MachineResolution> getResolutions() {
        return resolutions;
    }

    public void setResolutions(List<MachineResolution> resolutions) {
        this.resolutions = resolutions;
    }

}
