/*
 * Lazily compiles a shared regex matching names such as "photo_L.jpg".
 */
package com.dorrelix.qiaoqiao.utils

import kotlin.text.Regex

val originImageRegex by lazy {
    Regex(".+_L\\.\\D*")
}
