/*
 * Holds a single Gson instance that the program shares.
 */
package unnamed

import com.google.gson.Gson

internal object GsonHolder {
    val GSON = Gson()
}
