/*
 * Holds the sticker list; it may be null when absent.
 */
package com.dorrelix.qiaoqiao.base.vo

data class StickersWrapper(
    val images: List<Sticker>?
)
