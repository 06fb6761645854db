package app.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.URL

/**
 * OkHttp Interceptor that rewrites the request host to the host of [host] when the
 * outgoing request host is not part of [host].
 */
class HostRewriteInterceptor(private val host: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val oldHost = url.host()

        // This is a substring test against the whole configured string. A request host found
        // anywhere in it, even in its path, passes unchanged.
        return if (!host.contains(oldHost)) {
            // This throws MalformedURLException unless host is a full URL. Only the host is
            // replaced, and scheme, port, path and query stay from the request.
            val newHost = URL(host)
            val newRequest: Request = request.newBuilder()
                .url(
                    url.newBuilder()
                        .scheme(url.scheme())
                        .host(newHost.host)
                        .port(url.port())
                        .build()
                )
                .build()
            chain.proceed(newRequest)
        } else {
            chain.proceed(request)
        }
    }
}
