package app.http

/**
 * A web page's request for the app to proxy (BaseJsBridge's getHttpProxy / postHttpProxy JSON).
 * HttpProxy only checks that the JSON parses into it and reads none of its fields.
 */
class ProxyResponse
