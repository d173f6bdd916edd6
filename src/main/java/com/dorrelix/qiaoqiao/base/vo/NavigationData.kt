/*
 * Pairs an Activity class with optional extras to build a launch Intent, and keeps a
 * start-for-result flag and a request code in the ExtEntity store.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

data class NavigationData(
    val clz: Class<out Activity>,
    val extras: Bundle? = null
) : ExtEntity() {

    /**
     * Extras are added only when present, so a null Bundle yields a bare explicit Intent.
     */
    fun getIntent(context: Context): Intent {
        return Intent(context, clz)
            .apply { this@NavigationData.extras?.let { putExtras(it) } }
    }

    /**
     * Returns -1 when the lookup yields null.
     */
    fun getRequestCode(): Int = get(KEY_REQUEST_CODE, -1) ?: -1

    fun isStartForResult(): Boolean {
        return get(KEY_IS_START_FOR_RESULT, false) ?: false
    }

    /**
     * Sets the flag and the code together, so isStartForResult reads true only once a request code
     * has been stored.
     */
    fun setStartForResult(requestCode: Int) {
        put(KEY_IS_START_FOR_RESULT, true)
        put(KEY_REQUEST_CODE, requestCode)
    }

    companion object {
        private const val KEY_IS_START_FOR_RESULT = "is_start_for_result"
        private const val KEY_REQUEST_CODE = "request_code"
    }
}
