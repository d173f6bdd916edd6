/*
 * Static helpers for joining strings, starting a StringBuilder, pairing two entries into a map,
 * checking a path on disk and logging an int. Each join uses Java string concatenation, so a null
 * part shows up as the text "null" rather than throwing.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * String building helpers.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Unlike the concat methods, a null start throws a NullPointerException from the StringBuilder
     * constructor.
     */
    public static StringBuilder createBuilderFrom(String start) {
        return new StringBuilder(start);
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Example: concat("n=", 3, "px") gives "n=3px".
     */
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * A builder holding the five parts, to be completed by appendTwo or appendFour.
     */
    public static StringBuilder buildFour(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String appendTwo(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String appendFour(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }

    /**
     * A plain HashMap with no kept order; if key1 equals key2, the second value replaces the first
     * and the map holds a single entry.
     */
    public static Map<String, String> mapOfPairs(String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The tag comes last here but is passed first to Log.d; the message and the value are joined
     * with no separator.
     */
    public static void logDebugInt(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
}
