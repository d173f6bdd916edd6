// Stand-in for the maker's generated protocol messages of scanned images (mmimage), not served on any
// registry. The stand-in encodes a message as UTF-8 JSON (byte fields as Base64); its only reader is the
// local cv-api server, which decodes it with the same adapter.
package mmimage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okio.ByteString;

public final class MessageAdapter<T> {
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(ByteString.class, new TypeAdapter<ByteString>() {
        @Override
        public void write(JsonWriter out, ByteString value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.base64());
        }

        @Override
        public ByteString read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return ByteString.decodeBase64(in.nextString());
        }
    }).create();

    private final Class<T> type;

    MessageAdapter(Class<T> type) {
        this.type = type;
    }

    public byte[] encode(T message) {
        return GSON.toJson(message, type).getBytes(StandardCharsets.UTF_8);
    }

    public T decode(byte[] bytes) {
        return GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), type);
    }
}
