/*
 * Converts a string-keyed map into an Android Bundle through bundleOf pairs.
 */
package com.dorrelix.qiaoqiao.base.ext

import android.os.Bundle
import androidx.core.os.bundleOf

fun Map<String, Any?>.toBundle(): Bundle {
    return bundleOf(*this.toList().toTypedArray())
}
