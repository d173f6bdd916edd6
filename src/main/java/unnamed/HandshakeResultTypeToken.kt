/*
 * Captures the HandshakeResultBody type for Gson deserialization through a TypeToken subclass.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.HandshakeResultBody

class HandshakeResultTypeToken : TypeToken<HandshakeResultBody>()
