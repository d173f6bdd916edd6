/*
 * Gson model for a sticker scene, plus factories and checks for two built-in scenes whose id and
 * name both use one shared constant.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class StickerScene(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
) {
    /**
     * Both id and name must match the constant, so a scene whose id matches but whose name differs
     * returns false.
     */
    fun isEmojiScene(): Boolean {
        return this.id == SCENE_EMOJI && this.name == SCENE_EMOJI
    }

    fun isRecentScene(): Boolean {
        return this.id == SCENE_RECENT && this.name == SCENE_RECENT
    }

    companion object {

        private const val SCENE_EMOJI = "表情"

        private const val SCENE_RECENT = "最近"

        @JvmStatic
        fun newEmojiStickerScene(): StickerScene {
            return StickerScene(SCENE_EMOJI, SCENE_EMOJI)
        }

        @JvmStatic
        fun newRecentStickerScene(): StickerScene {
            return StickerScene(SCENE_RECENT, SCENE_RECENT)
        }
    }
}
