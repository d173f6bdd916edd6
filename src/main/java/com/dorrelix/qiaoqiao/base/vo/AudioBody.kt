/*
 * Describes an audio message body and derives a file name, a stable key and a play flag from it.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

import java.util.UUID

data class AudioBody(
    val src: String?,
    val duration: Double,
    val mime: String,
    @SerializedName("has_read")
    var hasRead: Boolean
) : MessageBody(BodyType.AUDIO) {
    /**
     * Keeps the text after the last slash, e.g. "a/b/c.mp3" gives "c.mp3"; a null src gives "".
     */
    fun getAudioLastPath(): String = src?.split("/".toRegex())?.let {
        if (it.isEmpty()) ""
        else it.last()
    }.orEmpty()

    fun getKey(): String {
        // The same src always yields the same name-based UUID; a null src falls back to
        // toString().
        val key = src ?: this.toString()
        return UUID.nameUUIDFromBytes(key.toByteArray()).toString()
    }

    var isPlaying: Boolean
        get() = get<Boolean>("play_state") ?: false
        set(value) {
            put("play_state", value)
        }
}
