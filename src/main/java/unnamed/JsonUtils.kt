/*
 * Wraps a single Gson instance so that conversion failures come back as null, or as an empty
 * string from toJson, instead of exceptions.
 */
package unnamed

import com.google.gson.Gson

import java.lang.reflect.Type

object JsonUtils {
    val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        // Null or empty input returns null before Gson is called.
        if (json.isNullOrEmpty())
            return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromList(list: List<Any?>?, type: Type): T? {
        list ?: return null
        // The list becomes a JSON tree first and is then read as the target type, which lets Gson
        // convert loosely typed lists.
        val elem = gson.toJsonTree(list)
        return try {
            gson.fromJson<T>(elem, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromMap(map: Map<String, Any?>?, type: Type): T? {
        map ?: return null
        val elem = gson.toJsonTree(map)
        return try {
            gson.fromJson<T>(elem, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String {
        return try {
            gson.toJson(obj)
        } catch (e: Exception) {
            ""
        }
    }
}
