package com.pelvefen.masti.model.gson;

/** A common-settings entry whose value is a JSON object of type T. */
public class Gson_CommonSettings<T> {
    private T jsonData;

    public T getJsonData() {
        return jsonData;
    }
}
