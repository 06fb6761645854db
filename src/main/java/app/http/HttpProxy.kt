/*
 * Turns JSON text into a ProxyResponse with one shared Gson; any parse exception is logged under a
 * debug tag and yields null.
 */
package app.http

import com.google.gson.Gson
import com.prilelor.livevoice.utils.CommonUtils

object HttpProxy {

    private val gson = Gson()
    private val defaultError: HttpResult = HttpResult(message = "Something went wrong")
    private var lastBody: String = ""

    fun parse(json: String?): ProxyResponse? {
        try {
            // the parsed result is returned to the caller
            return gson.fromJson(json, ProxyResponse::class.java)
        } catch (e: Exception) {
            log(e.toString())
        }
        return null
    }

    /**
     * Writes to the debug log with a fixed tag.
     */
    fun log(info: String) {
        CommonUtils.logDebug("WebHttpProxy", info)
    }
}
