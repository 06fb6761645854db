/*
 * Anonymous TypeToken subclass whose generic superclass records List<Location>, so Gson can
 * recover that full element type at runtime.
 */
package com.pelvefen.masti.ui.adatper;

import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.model.retrofit.location.Location;

import java.util.List;

class AdapterLocationSearch$1$1 extends TypeToken<List<Location>> {
}
