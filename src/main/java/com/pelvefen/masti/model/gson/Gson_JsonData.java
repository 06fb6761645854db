package com.pelvefen.masti.model.gson;

/**
 * A settings answer of the main server: the settings object sits under jsonData.
 */
public class Gson_JsonData<T> {
    public T jsonData;
}
