/*
 * Builds Retrofit clients for a GET /resolve lookup and returns the Observable for one domain. The
 * two fixed base URLs, IP_A and IP_B, each get one client, created on first use and kept in a
 * field. Any other URL gets a new client on every call. All clients are built with the same option
 * arguments.
 */
package com.prilelor.apisdk.dns

import app.network.RetrofitFactory
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

object DnsApi {
    const val IP_A = "https://8.8.8.8/"
    const val IP_B = "https://223.5.5.5/"
    private var sDnsServiceA: DnsService? = null
    private var sDnsServiceB: DnsService? = null

    fun getDnsData(url: String?, domain: String?): Observable<DNSData> {
        var observable: Observable<DNSData>? = null
        if (url != null && url == IP_A) {
            if (sDnsServiceA == null) {
                sDnsServiceA = RetrofitFactory.createWithOptions(
                        url,
                        DnsService::class.java,
                        null,
                        null,
                        1000,
                        1000,
                        1000,
                        null,
                        null,
                        false
                ) as DnsService
            }
            sDnsServiceA?.let {
                observable = it.getAddressByDoh(domain)
            }
            // The cached client is assigned just above when missing, so the assertion holds here.
            return observable!!
        } else if (url != null && url == IP_B) {
            if (sDnsServiceB == null) {
                sDnsServiceB = RetrofitFactory.createWithOptions(
                        url,
                        DnsService::class.java,
                        null,
                        null,
                        1000,
                        1000,
                        1000,
                        null,
                        null,
                        false
                ) as DnsService
            }
            sDnsServiceB?.let {
                observable = it.getAddressByDoh(domain)
            }
            return observable!!
        } else {
            // A null url leaves tService null, so the !! below throws NullPointerException instead
            // of returning.
            val tService: DnsService? = url?.let {
                RetrofitFactory.createWithOptions(
                        it,
                        DnsService::class.java,
                        null,
                        null,
                        1000,
                        1000,
                        1000,
                        null,
                        null,
                        false
                ) as DnsService
            }
            tService?.let {
                observable = it.getAddressByDoh(domain)
            }
            return observable!!
        }
    }

    interface DnsService {
        /**
         * The leading slash resolves the path from the host root, and a null name is left out of
         * the query.
         */
        @GET("/resolve")
        fun getAddressByDoh(@Query("name") name: String?): Observable<DNSData>
    }
}
