/*
 * Wraps SharedPreferences with helpers for reading and writing. A process-wide instance built from
 * the default preferences is kept in a strong reference.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPreferencesWrapper(val preferences : SharedPreferences) {
  companion object {
    val instanceHolder = ReferenceHolder<SharedPreferencesWrapper>()

    @Suppress("NAME_SHADOWING")
    @JvmStatic
    fun getInstance(context: Context) : SharedPreferencesWrapper = instanceHolder.get() ?: SharedPreferencesWrapper(PreferenceManager.getDefaultSharedPreferences(context)).apply {
      instanceHolder.set(this, ReferenceHolder.RefType.STRONG)
    }
  }

  @Deprecated(message ="使用getString()替换")
  fun getString(key : String) : String = preferences.getString(key,"") ?: ""

  fun putBoolean(key: String,v: Boolean) {
    // apply() writes to disk in the background and returns at once.
    preferences.edit().putBoolean(key,v).apply()
  }

  @SuppressLint("ApplySharedPref")
  fun putString2(key: String, value: String?) {
    // commit() blocks until the write finishes. A null value removes the key.
    preferences.edit().putString(key,value).commit()
  }

}
