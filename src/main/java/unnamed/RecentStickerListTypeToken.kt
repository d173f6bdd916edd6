/*
 * Gson type of the recent-sticker list parsed by updateStickerTag.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.Sticker

class RecentStickerListTypeToken : TypeToken<List<Sticker>>()
