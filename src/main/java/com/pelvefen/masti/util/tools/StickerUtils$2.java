/*
 * A second Gson TypeToken for List<String>, keeping the element type at runtime.
 */
package com.pelvefen.masti.util.tools;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StickerUtils$2 extends TypeToken<List<String>> {
    StickerUtils$2() {
        super();
    }
}
