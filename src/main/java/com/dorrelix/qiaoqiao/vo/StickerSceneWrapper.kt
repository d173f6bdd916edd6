/*
 * Holds a nullable list of sticker scenes in one object.
 */
package com.dorrelix.qiaoqiao.vo

data class StickerSceneWrapper(
    val scenes: List<StickerScene>?
)
