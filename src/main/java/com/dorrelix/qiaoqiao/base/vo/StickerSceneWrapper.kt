/*
 * Holds the scene list; it may be null when absent.
 */
package com.dorrelix.qiaoqiao.base.vo

data class StickerSceneWrapper(
    val scenes: List<StickerScene>?
)
