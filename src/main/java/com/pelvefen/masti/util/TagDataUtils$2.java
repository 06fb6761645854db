/*
 * Gson TypeToken that keeps the List<TagData> element type for deserialization.
 */
package com.pelvefen.masti.util;

import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.model.retrofit.searchtag.TagData;

import java.util.List;

class TagDataUtils$2 extends TypeToken<List<TagData>> {
  protected TagDataUtils$2() {
  }
}
