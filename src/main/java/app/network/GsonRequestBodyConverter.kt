/*
 * Writes a Retrofit request body as JSON: the TypeAdapter writes into an in-memory okio Buffer
 * through a UTF-8 writer, and the bytes become a body typed application/json with UTF-8 charset.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * Retrofit converter that writes a request object as a JSON request body using Gson.
 */
class GsonRequestBodyConverter(
    private val gson: Gson,
    private val adapter: TypeAdapter<Any?>
) : Converter<Any?, RequestBody> {

    companion object {
        private val JSON_MEDIA_TYPE: MediaType? = MediaType.parse("application/json; charset=UTF-8")
        private val UTF_8: Charset = Charset.forName("UTF-8")
    }

    @Throws(IOException::class)
    override fun convert(value: Any?): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the buffered writer into the Buffer; reading the bytes before this could
        // miss the end of the JSON.
        jsonWriter.close()
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString())
    }
}
