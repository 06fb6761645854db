package com.prilelor.apisdk.dns

import java.net.InetAddress

/** Addresses resolved for one host, kept in DnsStore until [ttl] seconds after [putTime]. */
data class DnsResult(
    var addressList: List<InetAddress>? = null,
    var ttl: Int = 0,
    var putTime: Long = 0L
)
