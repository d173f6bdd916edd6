/*
 * Serializes a value to JSON through the given Gson TypeAdapter. It wraps the bytes in an OkHttp
 * request body whose type is application/json; charset=UTF-8.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes UTF-8 to match the charset named in MEDIA_TYPE_JSON.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8_CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes both the JsonWriter and the OutputStreamWriter into the buffer. Reading
        // the buffer before this could miss characters still held in the writers.
        jsonWriter.close();
        // readByteString drains the whole buffer into an immutable ByteString, and that becomes
        // the body content.
        return RequestBody.create(MEDIA_TYPE_JSON, buffer.readByteString());
    }
}
