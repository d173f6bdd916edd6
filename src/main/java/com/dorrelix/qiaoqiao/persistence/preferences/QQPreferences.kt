/*
 * Wraps one SharedPreferences with typed reads and writes, and hands out a single shared instance
 * built over the app's default preferences. Only save writes with commit and blocks until the data
 * is on disk; the other setters use apply.
 */
package com.dorrelix.qiaoqiao.persistence.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit
import unnamed.ReferenceHolder as Ref

class QQPreferences(private val sharedPreferences: SharedPreferences) {
    fun saveInBg(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun save(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).commit()
    }

    fun saveAsync(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun putIntAsync(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        // putLong writes with apply, like putIntAsync.
        sharedPreferences.edit().putLong(key, value).apply()
    }

    operator fun get(key: String): String {
        // Missing and null values both read as an empty string, so callers cannot tell them apart.
        return sharedPreferences.getString(key, "") ?: ""
    }

    fun getInt(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    fun getLong(key: String, def: Long): Long {
        return sharedPreferences.getLong(key, def)
    }

    fun getBoolean(key: String, def: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    fun putBoolean(key: String, value: Boolean) {
        // The KTX edit block applies rather than commits by default.
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    companion object {
        const val KEY_APP_CONFIGURATION = "app_configuration"

        private val DEF_PREFERENCES_REF: Ref<QQPreferences> = Ref()

        @JvmStatic
        fun getDefPreference(context: Context): QQPreferences {
            // The first call builds the instance from this context's default preferences and
            // caches it with a strong reference. Later calls return the cached instance and ignore
            // their context.
            var preferences: QQPreferences? = DEF_PREFERENCES_REF.get()
            if (preferences == null) {
                preferences = QQPreferences(PreferenceManager.getDefaultSharedPreferences(context))
                DEF_PREFERENCES_REF.set(preferences, Ref.RefType.STRONG)
            }
            return preferences
        }

        const val KEY_HAS_SHOW_FIRST_NEARBY_DIALOG = "has_show_first_nearby_dialog"

        const val KEY_MOMENT_CACHED_COUNTS = "moment_cache_count"
        const val KEY_PREVIOUS_VERSION = "previous_version"
    }
}
