package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.vo.SearchResult
import com.dorrelix.qiaoqiao.vo.Sticker
import com.dorrelix.qiaoqiao.vo.StickerKeywords
import com.dorrelix.qiaoqiao.vo.StickerScene

import java.io.InputStream

/**
 * Sticker search pages by limit and offset, not by page or cursor. Emojis are read from a stream
 * the caller supplies. Recent stickers are keyed by the given userId, so reads and updates must
 * pass the same id.
 */
interface StickersRepoIn {

    /**
     * 加载表情数据
     *
     * @param jsonAssetsStream emoji json in assets
     */
    fun loadEmojis(jsonAssetsStream: InputStream): LiveData<QQResource<List<Sticker>>>

    /**
     * 查询表情 Scene
     */
    fun loadScenes(): LiveData<QQResource<List<StickerScene>>>

    /**
     * 查询表情搜索推荐关键字
     */
    fun loadRecKeywords(): LiveData<QQResource<StickerKeywords>>

    /**
     * 搜索表情
     *
     * @param keyword 要查询的关键字
     * @param limit 每页显示的表情数量
     * @param offset 查询的偏移量
     */
    fun loadStickersByKeyword(
        keyword: String, limit: Int, offset: Int
    ): LiveData<QQResource<SearchResult<Sticker>>>

    /**
     * 查询 Scene 下的表情
     *
     * @param sceneId 表情场景 id
     */
    fun loadStickersOfScene(sceneId: String): LiveData<QQResource<List<Sticker>>>

    /**
     * 获取最近使用的表情
     *
     * @param userId 当前用户id
     */
    fun loadRecentStickers(userId: String): LiveData<QQResource<List<Sticker>>>

    /**
     * 更新最近使用的表情
     *
     * @param sticker 最近使用的表情
     * @param userId 当前用户id
     */
    fun updateRecentSticker(sticker: Sticker, userId: String): LiveData<QQResource<Boolean>>
}
