/*
 * TypeToken subclass whose superclass carries List<Object> for Gson reflection.
 */
package com.prilelor.base.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PrefUtils$3 extends TypeToken<List<Object>> {}
