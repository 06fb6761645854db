package com.prilelor.livevoice.utils.dns;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Fetches a probe page as plain text; AppUtils reads "OK" in it to decide whether DoH is needed. */
public interface DnsApi {

    @GET
    Call<ResponseBody> getDohResult(@Url String url);
}
