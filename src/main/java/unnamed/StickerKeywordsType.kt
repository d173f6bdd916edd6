/*
 * Gson type for the cached keywords read in getStickerKeywords.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords

class StickerKeywordsType : TypeToken<StickerKeywords?>()
