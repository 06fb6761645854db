package com.prilelor.apisdk.dns

import com.google.gson.annotations.SerializedName

/** JSON answer of a DNS-over-HTTPS "/resolve" request. */
class DNSData {
    @SerializedName("Answer")
    var answer: List<Answer>? = null

    class Answer {
        var type: Int = 0
        var TTL: Int? = null
        var data: String? = null
    }
}
