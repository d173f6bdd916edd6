/*
 * Gson sticker model with origin and thumbnail renditions; it picks the first non-empty URL in a
 * fixed priority and derives a file type from it. The still and animated lookups both try thumb
 * before origin, and GIF before WebP. getMimeType builds on the animated lookup.
 */
package com.dorrelix.qiaoqiao.vo

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.utils.LogTool

data class Sticker(
    val origin: Data?,
    val thumb: Data?,
    val id: String?,
    val fileSize: Long?,
    val md5: String?,
    val emoji: Emoji? = null,
    @Transient val isHotStickers: Boolean? = null
) {

    /**
     * Emoji metadata; processed is transient, so Gson skips it when serializing.
     */
    data class Emoji(
        @SerializedName("unicode") val emojiUnicode: String,
        @SerializedName("name") val name: String,
        @SerializedName("codepoint") val emojiStr: String?,
        @SerializedName("description") val description: String?,
        @Transient var processed: CharSequence?
    )

    fun findFirstStillUrl(): String? {
        return arrayOf(
            thumb?.gifStill,
            thumb?.webpStill,
            origin?.gifStill,
            origin?.webpStill
        ).firstOrNull { !it.isNullOrEmpty() }
    }

    fun findFirstPreviewUrl(): String? {
        return arrayOf(
            thumb?.gif,
            thumb?.webp,
            origin?.gif,
            origin?.webp
        ).firstOrNull { !it.isNullOrEmpty() }
    }

    /**
     * Returns the text after the last dot of the last path segment of the first preview URL, so
     * b.webp gives webp. It falls back to gif when there is no URL, no segment or no dot, or when
     * Uri parsing throws.
     */
    fun getMimeType(): String {
        var mimeType = "gif"
        val previewUrl = findFirstPreviewUrl()
        if (previewUrl != null) {
            try {
                val uri = Uri.parse(previewUrl)
                val path = uri.lastPathSegment
                if (path.isNullOrEmpty() || path.lastIndexOf(".") == -1) {
                    // default
                    return mimeType
                } else {
                    val dotIndex = path.lastIndexOf(".")
                    mimeType = path.substring(dotIndex + 1, path.length)
                    LogTool.d("Sticker", "path: $path, mime: $mimeType")
                }
            } catch (e: Exception) {
            }
        }
        return mimeType
    }

    /**
     * One rendition: animated and still URLs for each format, plus height h and width w.
     */
    data class Data(
        @SerializedName("gif") val gif: String?,
        @SerializedName("gif_still") val gifStill: String?,
        @SerializedName("h") val h: Int,
        @SerializedName("w") val w: Int,
        @SerializedName("webp") val webp: String?,
        @SerializedName("webp_still") val webpStill: String?
    )


}
