package com.pelvefen.masti;

import com.pelvefen.masti.model.AppModel;
import com.prilelor.base.AppBase;
import com.prilelor.base.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's Application: an AppBase whose model is AppModel.
 */
public class HapiApp extends AppBase {

    /** Uids of the users that the signed-in user follows, as the follow lists last loaded them. */
    public final List<String> resourceList = new ArrayList<>();

    @Override
    public ModelBase createModel() {
        return new AppModel(this);
    }
}
