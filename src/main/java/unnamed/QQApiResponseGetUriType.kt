/*
 * Gson TypeToken that captures QQApiResponse<GetUri>, so the generic type survives for JSON
 * parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.GetUri

class QQApiResponseGetUriType :
    TypeToken<QQApiResponse<GetUri>>()
