/*
 * Holds a nullable list of stickers under the images property.
 */
package com.dorrelix.qiaoqiao.vo

data class StickersWrapper(val images: List<Sticker>?)
