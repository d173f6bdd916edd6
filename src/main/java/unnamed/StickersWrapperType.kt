/*
 * Gson type for the cached per-scene sticker wrapper used in getStickersByTag.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.StickersWrapper

class StickersWrapperType : TypeToken<StickersWrapper>()
