/*
 * Holds one sticker's thumb and origin renditions. The lookups pick the first non-empty URL across
 * both, and mimeType guesses the format from the preview lookup.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.net.Uri
import com.google.gson.annotations.SerializedName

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
     * Checks thumb gif, thumb webp, origin gif, then origin webp; first throws when all four are
     * null or empty.
     */
    fun findFirstPreviewUrl() =
        arrayOf(thumb?.gif, thumb?.webp, origin?.gif, origin?.webp).first {
            !it.isNullOrEmpty()
        }

    /**
     * Uses the same order and throws the same way, but for the still frames.
     */
    fun findFirstStillUrl() =
        arrayOf(thumb?.gifStill, thumb?.webpStill, origin?.gifStill, origin?.webpStill).first {
            !it.isNullOrEmpty()
        }

    // Falls back to "gif" when there is no preview URL or it cannot be parsed
    val mimeType: String
        get() {
            // runCatching is needed because the lookup throws rather than returning null.
            val url = runCatching { findFirstPreviewUrl() }.getOrNull() ?: return "gif"
            return try {
                val uri: Uri = Uri.parse(url)
                // For example, the segment "a.webp" gives "webp", "a.gif" gives "gif", and a null
                // segment gives "webp".
                if (uri.lastPathSegment?.contains("gif") == true) "gif" else "webp"
            } catch (ignore: Exception) {
                "gif"
            }
        }

    data class Data(
        @SerializedName("gif") val gif: String?,
        @SerializedName("gif_still") val gifStill: String?,
        @SerializedName("h") val h: Int,
        @SerializedName("w") val w: Int,
        @SerializedName("webp") val webp: String?,
        @SerializedName("webp_still") val webpStill: String?
    )

    data class Emoji(
        @SerializedName("unicode") val emojiUnicode: String,
        @SerializedName("name") val name: String,
        @SerializedName("codepoint") val emojiStr: String?,
        @SerializedName("description") val description: String?,
        @Transient var processed: CharSequence?
    )
}
