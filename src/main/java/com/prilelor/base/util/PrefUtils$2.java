/*
 * Captures List<Object> through a Gson TypeToken so the generic type survives erasure.
 */
package com.prilelor.base.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PrefUtils$2 extends TypeToken<List<Object>> {}
