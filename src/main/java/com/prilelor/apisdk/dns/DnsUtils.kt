/*
 * Holds DNS settings as plain process-wide fields with setters and getters. It answers isUsingDoh
 * by checking whether DnsStore has an entry for a URL's host, and that check reads none of the
 * flags.
 */
package com.prilelor.apisdk.dns

import com.prilelor.apisdk.utils.DebugLog
import java.net.URI

object DnsUtils {

    private var isChooseDoh: Boolean = false

    fun setChooseDoh(isChooseDoh: Boolean) {
        DebugLog.debug("DnsShortDebug", "Using Choose : $isChooseDoh")
        this.isChooseDoh = isChooseDoh
    }

    fun isChooseDoh(): Boolean {
        return isChooseDoh
    }

    private var dnsServerIp: String = ""
    fun setDnsServerIp(ip: String) {
        dnsServerIp = ip
    }

    fun getDnsServerIp(): String {
        return dnsServerIp
    }

    var canUseDoh = false
        private set

    fun setUseDoh(canUseDoh: Boolean) {
        this.canUseDoh = canUseDoh
    }

    private fun getDomain(url: String): String? {
        return try {
            URI.create(url).host
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isUsingDoh(url: String): Boolean {
        val domain = getDomain(url)
        return domain?.let { DnsStore.getAddressByHost(it) }?.let { true } ?: false
    }
}
