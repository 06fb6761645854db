/*
 * Requests a Play Integrity token bound to a fresh random nonce and reports the outcome through
 * the usage API. On success it sends the token and nonce as a JSON event; on failure it sends the
 * stack trace as an error event.
 */
package com.pelvefen.masti.util

import android.content.Context
import android.util.Base64
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.prilelor.livevoice.model.useage.UsageApiImpl
import java.security.SecureRandom

object PlayIntegrityHelper {
    fun requestToken(context: Context) {
        try {
            val integrityManager: IntegrityManager = IntegrityManagerFactory.create(context)
            // A non-numeric resource value throws here and is reported by the outer catch.
            val projectNumber = context.getString(R.string.play_integrity_project_number).toLong()

            val nonceSource = ByteArray(24)
            SecureRandom().nextBytes(nonceSource)
            // 24 bytes encode to exactly 32 URL-safe characters, with no padding or line breaks.
            val nonce = Base64.encodeToString(nonceSource, Base64.NO_WRAP or Base64.URL_SAFE)

            val request = IntegrityTokenRequest.builder()
                .setCloudProjectNumber(projectNumber)
                .setNonce(nonce)
                .build()

            // The listeners run later, so the outer catch covers only the synchronous setup;
            // asynchronous failures arrive through addOnFailureListener.
            integrityManager.requestIntegrityToken(request)
                .addOnSuccessListener { response ->
                    val params = mapOf(
                        "token" to response.token(),
                        "nonce" to nonce
                    )
                    // Produces a JSON object with token and nonce keys.
                    val jsonString = Gson().toJson(params)
                    UsageApiImpl.get().report(context, "event_pgt", jsonString)
                }.addOnFailureListener { exception ->
                    UsageApiImpl.get().report(context, "event_pgt_error", exception.stackTraceToString())
                }
        } catch (e: Exception) {
            UsageApiImpl.get().report(context, "event_pgt_error", e.stackTraceToString())
        }
    }
}
