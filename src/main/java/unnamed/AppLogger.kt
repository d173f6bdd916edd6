package unnamed

import android.util.Log

/**
 * App log. Debug and info lines are written only while debuggable is on (MainApplication sets it
 * from the manifest's debuggable flag); warnings and errors are always written.
 */
object AppLogger {
    @JvmField
    var debuggable = false

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (debuggable) Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (debuggable) Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (debuggable) Log.i(tag, msg)
    }

    @JvmStatic
    fun warning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }
}
