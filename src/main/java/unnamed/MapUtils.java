package unnamed;

import java.util.HashMap;

/** Small map builders. */
public final class MapUtils {
    private MapUtils() {
    }

    /** A map of two pairs, e.g. hashMapOf("remote_id", id, "source", "match"). */
    public static HashMap<String, Object> hashMapOf(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
