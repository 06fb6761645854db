/*
 * Connects Gson to Retrofit: each request or response type gets Gson's TypeAdapter for that type,
 * wrapped in GsonRequestBodyConverter or GsonResponseBodyConverter. Instances come only from
 * create(), which supplies a default Gson.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit Converter.Factory that encodes request bodies as JSON and decodes responses
 * with a shared Gson instance.
 */
class GsonConverterFactory private constructor(
    gson: Gson?
) : Converter.Factory() {

    private val gson: Gson = gson ?: throw NullPointerException("gson == null")

    companion object {
        /**
         * Creates a factory backed by a default [Gson] instance.
         */
        fun create(): GsonConverterFactory =
            create(Gson())

        private fun create(gson: Gson): GsonConverterFactory = GsonConverterFactory(gson)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The cast to TypeAdapter<Any?> lets one converter class serve every type; getAdapter
        // either returns an adapter or throws, so Retrofit is never handed null.
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return GsonRequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return GsonResponseBodyConverter(gson, adapter)
    }
}
