/*
 * Shared Gson wrapper that converts to and from JSON. It logs any exception and returns null
 * instead of throwing, so callers must check for null results.
 */
package com.prilelor.base.model.gson;

import com.google.gson.Gson;
import com.prilelor.base.util.AppUtils;

import java.lang.reflect.Type;

public class Gson_S {
	/**
	 * One Gson instance is reused by every call.
	 */
	static Gson sGson = new Gson();


	public static Object fromJson(String json, Type typeOfT) {
		try {
			return sGson.fromJson(json, typeOfT);
		} catch (Exception e) {
			AppUtils.LogUtils2.error("Gson_S fromJson met an error json:" + e);
			return null;
		}
	}

	public static final Gson gson(){
        return sGson;
    }

	public static String toJson(Object obj) {
		try {
			return sGson.toJson(obj);
		} catch (Exception e) {
			AppUtils.LogUtils2.error("Gson_S toJson met an error object:" + obj);
			return null;
		}
	}
}
