/*
 * Gson type for the cached scene wrapper read in getStickerScenes.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.StickerSceneWrapper

class SceneWrapperType : TypeToken<StickerSceneWrapper>()
