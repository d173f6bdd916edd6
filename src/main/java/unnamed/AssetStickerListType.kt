/*
 * Captures the Gson type of a nullable sticker list for parsing asset JSON.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.Sticker

class AssetStickerListType : TypeToken<List<Sticker>?>()
