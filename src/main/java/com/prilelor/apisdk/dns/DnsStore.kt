/*
 * Process-wide map from host name to its DnsResult; every read, write and removal synchronizes on
 * the object, so threads see each other's changes.
 */
package com.prilelor.apisdk.dns

import com.prilelor.apisdk.utils.DebugLog
import java.util.HashMap

object DnsStore {

    @Volatile
    private var dnsMap: HashMap<String, DnsResult> = HashMap()

    @Synchronized
    fun getAddressByHost(host: String): DnsResult? {
        return dnsMap[host]
    }

    @Synchronized
    fun putAddress(host: String, result: DnsResult){
        DebugLog.debug("DnsDebug", "Put Address : $host  result : $result")
        // Replaces any earlier result for the same host.
        dnsMap[host] = result
    }

    @Synchronized
    fun removeAddressByHost(host: String){
        dnsMap.remove(host)
    }
}
