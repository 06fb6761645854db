/*
 * Wraps a list of Official entries under the single field apiOfficials, which is null until set
 * and is returned exactly as stored.
 */
package com.pelvefen.masti.model.retrofit.notifymessage.OfficialList;

import java.util.List;

public class OfficialList {

    private List<Official> apiOfficials;

    public List<Official> getApiOfficials() {
        return apiOfficials;
    }

    public void setApiOfficials(List<Official> apiOfficials) {
        this.apiOfficials = apiOfficials;
    }
}
