package com.prilelor.livevoice.model.rtm.clientmessage

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** Client commands sent over HTTP (the broadcast-mode channel commands): the body is a Base64 NtCommand, the answer's data one too. */
interface ClientMessageApi {
    @POST("/rtm/client/message")
    fun sendClientMessage(@Body body: RequestBody): Call<BasicResponse<String>>
}
