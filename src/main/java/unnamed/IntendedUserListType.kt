/*
 * Gson type token describing an API response that maps strings to IntendedUser lists.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

class IntendedUserListType : TypeToken<QQApiResponse<Map<String, List<IntendedUser>>>>()
