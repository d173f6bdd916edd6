/*
 * Describes one sticker use and turns it into a key-value map sent to report/sticker/usage. The
 * same private key constants serve as the Gson field names and the toMap keys, so serialized JSON
 * and the map use matching keys. The SOURCE_ constants are the intended values for source.
 */
package com.dorrelix.qiaoqiao.track.vo

import com.google.gson.annotations.SerializedName

/**
 * 表情包使用统计
 */
data class StickerTrack(
    @SerializedName(IMAGE_ID)
    val imageId: String,
    @SerializedName(KEYWORD)
    val keyword: String? = null,
    @SerializedName(SCENE_ID)
    val sceneId: String? = null,
    @SerializedName(SOURCE)
    val source: String? = null,
) : TrackData {

    companion object {
        private const val IMAGE_ID = "image_id"

        private const val KEYWORD = "keyword"

        private const val SCENE_ID = "scene_id"

        private const val SOURCE = "source"

        /**
         * 热门来源
         */
        const val SOURCE_HOT = "hot"

        /**
         * 关键字来源
         */
        const val SOURCE_KEYWORD = "keyword"

        /**
         * 最近使用来源
         */
        const val SOURCE_RECENT = "recent"

        /**
         * 场景来源
         */
        const val SOURCE_SCENE = "scene"
    }

    /**
     * A new Path is built on each read, but it still compares equal to the others because Path is
     * a data class.
     */
    override val path: Path
        get() = Path("report/sticker/usage")

    /**
     * LinkedHashMap keeps insertion order, and nulls are stored, so every map has all four keys.
     */
    override fun toMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        put(IMAGE_ID, imageId)
        put(KEYWORD, keyword)
        put(SCENE_ID, sceneId)
        put(SOURCE, source)
    }
}
