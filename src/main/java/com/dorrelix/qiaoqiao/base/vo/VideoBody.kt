/*
 * Holds a video message's source, pixel width and height, MIME type, size and duration, and passes
 * TYPE to MessageBody as its type tag.
 */
package com.dorrelix.qiaoqiao.base.vo

/**
 * 视频
 */
data class VideoBody(
    val src: String?,
    val width: Int,
    val height: Int,
    val mime: String?,
    val size: Double,
    val duration: Double,
) : MessageBody(TYPE) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoBody) return false
        if (src != other.src) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (mime != other.mime) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode below.
        if (size.compareTo(other.size) != 0) return false
        if (duration.compareTo(other.duration) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        // A null src or mime hashes to 0.
        var result = src.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + mime.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    companion object {
        const val TYPE = "video"
    }
}
