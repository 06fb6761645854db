/*
 * Holds response data, headers, HTTP code and optional message privately.
 */
package app.http

class HttpResult(
    private var data: String = "",
    private var headers: Map<*,*> = HashMap<Any, Any>(),
    private var httpCode: String = "",
    private var message: String? = null,
)
