/*
 * TextView that logs and drops any throwable raised while the system builds its autofill or view
 * structure.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewStructure
import androidx.appcompat.widget.AppCompatTextView

open class RobustTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    protected val TAG = "RobustTextView"

    // 捕获系统构建autofill结构时抛出的异常，防止崩溃
    override fun onProvideAutofillStructure(structure: ViewStructure?, flags: Int) {
        // On failure the structure keeps whatever super filled in before throwing, and the error
        // is logged under TAG.
        try {
            super.onProvideAutofillStructure(structure, flags)
        } catch (e: Throwable) {
            Log.e(TAG, "onProvideStructure2 error: ", e)
        }
    }

    override fun onProvideStructure(structure: ViewStructure?) {
        try {
            super.onProvideStructure(structure)
        } catch (e: Throwable) {
            Log.e(TAG, "onProvideStructure error: ", e)
        }
    }
}
