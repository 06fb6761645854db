/*
 * A Gson TypeToken that captures the generic type List<ItemSplash>, so Gson can read a JSON array
 * into splash items; the activity is only stored.
 */
package com.pelvefen.masti.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.prilelor.livevoice.model.bean.ItemSplash;

import java.util.List;

class SplashListTypeToken extends TypeToken<List<ItemSplash>>
{
    final ActivityMainPage activity;
    SplashListTypeToken(ActivityMainPage activity)
    {
        super();
        this.activity = activity;
    }
}
