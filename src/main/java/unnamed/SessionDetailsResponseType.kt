/*
 * Captures the generic type of a session-details API response, so Gson can parse it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.chatsession.vo.SessionDetails

class SessionDetailsResponseType : TypeToken<QQApiResponse<SessionDetails>>() {}
