/*
 * Resolves the API base URL from preferences, keeping a copy in memory and falling back to a
 * default.
 */
package unnamed

import android.content.SharedPreferences

object AppConfig2 {
  var preferences : SharedPreferences? = null

  @Volatile var baseUrlInternal = ""

  @Suppress("NAME_SHADOWING")
  @JvmStatic
  fun getBaseUrl() : String {
    val preferences = preferences
    if (preferences == null) return "https://api.example/pairs/"
    // The stored value is read only while the cached copy is empty. An empty stored value still
    // gives the default, so it is read again on the next call.
    return (baseUrlInternal.isEmpty().takeIf { it }?.let { preferences.getString("base_url","") }?.apply {
      baseUrlInternal = this
    } ?: baseUrlInternal).let { it.takeIf { str -> str.isNotEmpty() } } ?: "https://api.example/pairs/"
  }



}
