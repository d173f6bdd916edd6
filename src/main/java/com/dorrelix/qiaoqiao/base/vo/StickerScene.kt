/*
 * Names a sticker category. The emoji and recent scenes are built by the factories with id and
 * name equal, which the checks rely on.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

data class StickerScene(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
) {
    /**
     * Both id and name must match, so a scene with only one of them set is not counted.
     */
    fun isEmojiScene(): Boolean {
        return id == SCENE_EMOJI && name == SCENE_EMOJI
    }

    fun isRecentScene(): Boolean {
        return id == SCENE_RECENT && name == SCENE_RECENT
    }

    companion object {
        private const val SCENE_EMOJI = "表情"
        private const val SCENE_RECENT = "最近"

        @JvmStatic
        fun newEmojiStickerScene() = StickerScene(SCENE_EMOJI, SCENE_EMOJI)

        @JvmStatic
        fun newRecentStickerScene() = StickerScene(SCENE_RECENT, SCENE_RECENT)
    }
}
