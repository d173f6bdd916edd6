/*
 * Gson model for a topic that maps JSON keys to fields, adds a lazily cached backdrop URL, and
 * formats the title with a leading pound sign.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.utils.AppUrlUtil

/**
 * @property id topic id
 * @property title topic title
 * @property backdrop backdrop image
 * @property content content
 * @property createdTime created time
 */
data class Topic(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("picture") val backdrop: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("created_at") val createdTime: String?,
    @SerializedName("status") val status: Int
) {
    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy.
     */
    private var _properBackdrop: String? = null;
    val properBackdropUrl: String?
        get() {
            if (backdrop.isNullOrEmpty()) {
                return this.backdrop
            }

            // The URL is built once and then cached; a null result is cached as null, so the call
            // runs again on the next read.
            return _properBackdrop
                ?: AppUrlUtil.generateSmallImageUrl(this.backdrop, false).also {
                    _properBackdrop = it
                }
        }

    fun prefixPoundSignTitle(withSpace: Boolean = false): String {
        // A null or empty title yields an empty string; a title of "news" with withSpace true
        // gives "# news".
        return if (this.title.isNullOrEmpty()) {
            ""
        } else {
            StringBuilder().apply {
                if (withSpace) append("# ") else append("#")
                append(this@Topic.title)
            }.toString()
        }
    }
}
