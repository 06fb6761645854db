/*
 * Resolves host names for OkHttp, using the system resolver first and then DNS over HTTPS (DoH)
 * when the system resolver fails or DnsUtils prefers DoH. lookup tries four sources in order: the
 * system resolver, a DnsStore entry still within its TTL, the DoH server that last answered, and
 * then each default server. A DoH answer is written back to DnsStore with its TTL and time, and
 * the answering server is saved through DnsUtils. The next lookup reads both back.
 */
package com.prilelor.apisdk.dns

import android.text.TextUtils
import com.prilelor.apisdk.utils.DebugLog
import okhttp3.Dns
import java.net.InetAddress
import kotlin.math.abs

class FunDns : Dns {
    /**
     * Default DoH servers, tried in list order only when the last-used server gives no answer.
     */
    private var ipList = ArrayList<String>()

    init {
        ipList.add("https://8.8.8.8/")
        ipList.add("https://223.5.5.5/")
    }

    /**
     * ttl is in seconds and putTime in milliseconds; abs treats a clock that has moved backwards
     * as elapsed time too. Example: ttl 60 with 61000 ms elapsed gives 61000 > 60000, so the entry
     * has expired.
     */
    private fun isOverTTL(ttl: Int, putTime: Long): Boolean {
        val aLittleS = abs(System.currentTimeMillis() - putTime)
        if (aLittleS > ttl * 1000L) {
            DebugLog.debug("DnsDebug", "Over ttl, Get again")
            return true
        }
        return false
    }

    override fun lookup(hostname: String): List<InetAddress> {

        //No support doh, use local dns
        if (!DnsUtils.canUseDoh) {
            DebugLog.debug("DnsDebug", "Force no doh")
            return Dns.SYSTEM.lookup(hostname)
        }

        //try local dns
        try {
            val localList: List<InetAddress> = Dns.SYSTEM.lookup(hostname)
            // A non-empty system result wins unless DoH is preferred, and any cached DoH entry for
            // the host is dropped.
            if (localList.isNotEmpty() && !DnsUtils.isChooseDoh()) {
                DebugLog.debug("DnsDebug", "Get Local Dns")
                DnsStore.removeAddressByHost(hostname)
                return localList
            }
        } catch (e: Exception) {
            DebugLog.debug("DnsDebug", "Get Local Failed By ${e.message}")
        }

        //try by store
        val resultList = ArrayList<InetAddress>()
        val result = DnsStore.getAddressByHost(hostname)
        if (result != null) {
            val addressList = result.addressList
            if (addressList != null && !isOverTTL(result.ttl, result.putTime)) {
                DebugLog.debug("DnsDebug", "Get Dns By ip")
                resultList.addAll(addressList)
            }
        }
        if (resultList.isNotEmpty()) {
            DebugLog.debug("DnsDebug", "Already Dns By ip")
            return resultList.toList()
        }

        //try by doh
        try {
            var resData: DNSData? = null

            //Last use ip for doh
            var lastDnsServerIp: String? = DnsUtils.getDnsServerIp()
            // The last server that answered is asked first, so a working server is reused before
            // the defaults.
            if (!TextUtils.isEmpty(lastDnsServerIp)) {
                DnsApi.getDnsData(lastDnsServerIp!!, hostname).apply {
                    blockingSubscribe({ response ->
                        resData = response
                    }, { e ->
                        DebugLog.debug("DnsDebug", "Get Dns Failed : ${e.message}")
                    })
                }
            }

            //use default by doh
            if (resData?.answer == null) {
                for (ip in ipList) {
                    DnsApi.getDnsData(ip, hostname).apply {
                        blockingSubscribe({ response ->
                            resData = response
                        }, { e ->
                            DebugLog.debug("DnsDebug", "Get Dns Failed : ${e.message}")
                        })
                    }
                    if (resData?.answer != null) {
                        // Remembers which default server answered, so it is stored as the
                        // preferred server.
                        lastDnsServerIp = ip
                        break
                    }
                }
            }

            if (resData?.answer != null) {
                DnsUtils.setDnsServerIp(lastDnsServerIp!!)
                // Only the first answer of type 1 (an IPv4 A record) is used. A missing TTL
                // becomes 0, which makes the entry expire on almost any later lookup.
                resData?.answer!!.firstOrNull { it.type == 1 }?.let { answer ->
                    InetAddress.getAllByName(answer.data).asList().let { list ->
                        DnsResult().apply {
                            addressList = list
                            ttl = answer.TTL ?: 0
                            putTime = System.currentTimeMillis()
                        }.also {
                            DnsStore.putAddress(hostname, it)
                            resultList.addAll(list)
                        }
                    }
                }
            } else {
                DebugLog.debug("DnsDebug", "Get Dns is Empty")
            }
        } catch (e: Exception) {
            DebugLog.debug("DnsDebug", "Get Dns Failed : ${e.message}")
        }
        // The list is empty when every source failed or no A record came back.
        return resultList.toList()
    }
}
