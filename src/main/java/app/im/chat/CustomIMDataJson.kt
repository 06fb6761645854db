package app.im.chat

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.prilelor.im.model.customElem.CustomIMData

/**
 * A custom message's payload read as CustomIMData, for the IM listeners and callbacks here. Null
 * for a null payload and for one that is not CustomIMData's JSON, which is dropped, not thrown.
 */
internal fun parseCustomIMData(json: String?): CustomIMData? = try {
    Gson().fromJson(json, CustomIMData::class.java)
} catch (e: JsonParseException) {
    null
}
