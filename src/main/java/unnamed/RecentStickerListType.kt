/*
 * Gson type of the recent-sticker list read by getStickersByScene.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.Sticker

class RecentStickerListType : TypeToken<List<Sticker>>()
