/*
 * Gson type for the API response holding keywords fetched from meta/conf.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords

class KeywordsResponseType : TypeToken<QQApiResponse<StickerKeywords>?>()
