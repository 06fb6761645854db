/*
 * Returns the main side's schedulers transformer for use with compose; nothing is added or cached
 * here.
 */
package com.prilelor.livevoice.utils.retrofit;

import io.reactivex.ObservableTransformer;

/**
 * The live side's name for {@link com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil}.
 */
public class RxThreadComposeUtil {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil.applySchedulers();
    }
}
