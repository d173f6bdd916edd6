/*
 * Declares sticker operations that each return LiveData of a QQResource. They cover listing
 * scenes, fetching stickers by tag or by scene, searching by keyword one slice at a time, reading
 * keywords, updating a sticker's tag for a user, and uploading from a stream.
 */
package unnamed

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords
import com.dorrelix.qiaoqiao.base.vo.StickerScene

import java.io.InputStream

interface StickerRepository {
    fun getStickerScenes(): LiveData<QQResource<List<StickerScene>>>
    fun getStickersByTag(sceneId: String): LiveData<QQResource<List<Sticker>>>
    /**
     * limit and offset select one slice of the search results.
     */
    fun searchStickers(keyword: String, limit: Int, offset: Int): LiveData<QQResource<SearchResult<Sticker>>>
    fun getStickerKeywords(): LiveData<QQResource<StickerKeywords>>
    fun getStickersByScene(userId: String): LiveData<QQResource<List<Sticker>>>
    fun updateStickerTag(sticker: Sticker, userId: String): LiveData<QQResource<Boolean>>
    /**
     * Upload results arrive as a list of stickers, not a single one.
     */
    fun uploadSticker(inputStream: InputStream): LiveData<QQResource<List<Sticker>>>
}
