/*
 * Every builder method ends in createWithOptions, which makes a new OkHttp client and Retrofit
 * instance on each call and keeps neither. The shorter variants fix the timeouts and pass a new
 * FunDns, and create2 also adds a HostRewriteInterceptor for its base URL. Body logging follows
 * the DEBUG field, so setDebug must be called before a service is built for it to apply.
 */
package app.network

import android.util.Log
import com.prilelor.apisdk.dns.FunDns
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services on an OkHttp client with optional interceptors, event listener
 * factory and DNS, using the RxJava2 call adapter and the Gson converter.
 */
object RetrofitFactory {

    // When set, request and response bodies are logged.
    private var DEBUG = false

    private fun logRetrofit(message: String) {
        Log.d("RetrofitFactory", message)
    }

    /**
     * Builds a service with the default timeouts and a [HostRewriteInterceptor] for [baseUrl].
     */
    fun create2(
        baseUrl: String,
        serviceClass: Class<*>,
        interceptor: Interceptor?,
        eventListenerFactory: EventListener.Factory?
    ): Any {
        // Connect and read time out after 15 s, writes after 30 s.
        return createWithOptions(
            baseUrl,
            serviceClass,
            interceptor,
            HostRewriteInterceptor(baseUrl),
            15000L,
            15000L,
            30000L,
            eventListenerFactory,
            FunDns(),
            false
        )
    }

    fun createWithOptions(
        baseUrl: String,
        serviceClass: Class<*>,
        interceptor: Interceptor?,
        hostRewriteInterceptor: Interceptor?,
        connectTimeoutMs: Long,
        readTimeoutMs: Long,
        writeTimeoutMs: Long,
        eventListenerFactory: EventListener.Factory?,
        dns: Dns?,
        debug: Boolean
    ): Any {
        // Logs at BODY level through logRetrofit, so full request and response bodies reach
        // logcat.
        val loggingInterceptor = HttpLoggingInterceptor { message -> logRetrofit(message) }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
        // Logging is added only when DEBUG, set by setDebug, is true.
        if (DEBUG) {
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
        }
        okHttpClientBuilder
            .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)

        // Application interceptors run in the order added: logging first, then the host rewrite,
        // then the caller's interceptor, so the caller sees the rewritten host.
        hostRewriteInterceptor?.let { okHttpClientBuilder.addInterceptor(it) }
        if (interceptor != null) {
            okHttpClientBuilder.addInterceptor(interceptor)
        }
        if (eventListenerFactory != null) {
            okHttpClientBuilder.eventListenerFactory(eventListenerFactory)
        }
        // Without a dns, OkHttp uses its system resolver.
        if (dns != null) {
            okHttpClientBuilder.dns(dns)
        }

        val okHttpClient = okHttpClientBuilder.build()
        // The RxJava2 call adapter lets service methods return Rx types; the Gson factory converts
        // bodies.
        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
        // The result is typed Any, so it must be cast to the service interface before use.
        return retrofit.create(serviceClass)
    }

    fun createWithInterceptors(
        baseUrl: String,
        serviceClass: Class<*>,
        interceptor: Interceptor?,
        hostRewriteInterceptor: Interceptor?,
        eventListenerFactory: EventListener.Factory?
    ): Any {
        // Same 15 s, 15 s and 30 s timeouts as create2, but the host rewrite interceptor comes
        // from the caller and may be null.
        return createWithOptions(
            baseUrl,
            serviceClass,
            interceptor,
            hostRewriteInterceptor,
            15000L,
            15000L,
            30000L,
            eventListenerFactory,
            FunDns(),
            false
        )
    }

    /**
     * Uses [timeoutMs] for the connect, read and write timeouts.
     */
    fun createWithTimeout(
        baseUrl: String,
        serviceClass: Class<*>,
        interceptor: Interceptor?,
        hostRewriteInterceptor: Interceptor?,
        eventListenerFactory: EventListener.Factory?,
        timeoutMs: Long
    ): Any {
        return createWithOptions(
            baseUrl,
            serviceClass,
            interceptor,
            hostRewriteInterceptor,
            timeoutMs,
            timeoutMs,
            timeoutMs,
            eventListenerFactory,
            FunDns(),
            false
        )
    }

    fun setDebug(debug: Boolean) {
        DEBUG = debug
    }
}
