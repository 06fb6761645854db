package com.prilelor.livevoice.model.bean;

/**
 * The live server's answer envelope; the same shape as the main server's.
 */
public class Gson_Result<T> extends com.pelvefen.masti.model.gson.Gson_Result<T> {
}
