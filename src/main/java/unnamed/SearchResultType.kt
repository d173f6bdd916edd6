/*
 * Gson type for the search API response that holds a sticker search result.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.SearchResult
import com.dorrelix.qiaoqiao.base.vo.Sticker

class SearchResultType : TypeToken<QQApiResponse<SearchResult<Sticker>>>()
