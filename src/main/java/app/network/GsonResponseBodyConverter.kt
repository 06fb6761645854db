/*
 * Turns a response body into an object by reading its character stream with the Gson TypeAdapter;
 * use closes the body even when parsing throws.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class GsonResponseBodyConverter(
    private val gson: Gson,
    private val adapter: TypeAdapter<Any?>
) : Converter<ResponseBody, Any?> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any? {
        return value.use { body ->
            val jsonReader = gson.newJsonReader(body.charStream())
            adapter.read(jsonReader)
        }
    }
}
