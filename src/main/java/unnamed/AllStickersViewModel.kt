/*
 * Exposes sticker data to the UI as LiveData driven by trigger LiveData: setting a trigger's value
 * makes the matching output query or update StickerRepository. Each output is a switchMap, so only
 * the repository LiveData of the latest trigger value is followed.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.arccomponent.SingleLiveEvent
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerScene
import java.io.InputStream

class AllStickersViewModel internal constructor(private val stickersRepo: StickerRepository) : ViewModel() {

    val tag: String = "AllStickersViewModel"

    /**
     * Its value is ignored; any set, even null, reruns the scene query.
     */
    val reloadTrigger = MutableLiveData<Boolean?>()
    val scenes: LiveData<QQResource<List<StickerScene>>>

    val sceneIdTrigger = MutableLiveData<String>()
    val stickersOfScene: LiveData<QQResource<List<Sticker>>>

    val streamTrigger = MutableLiveData<InputStream>()
    val emojis: LiveData<QQResource<List<Sticker>>>

    val userIdTrigger = MutableLiveData<String?>()
    val stickersByUser: LiveData<QQResource<List<Sticker>>>

    /**
     * Private, so sends go through sendSticker, which pairs the sticker with the user id.
     */
    private val sendTrigger = MutableLiveData<Pair<Sticker, String>>()
    val sendResult: LiveData<QQResource<Boolean>>

    val sendEvent = SingleLiveEvent<Boolean>()

    fun sendSticker(sticker: Sticker, userId: String) {
        sendTrigger.value = Pair(sticker, userId)
    }

    init {
        scenes = Transformations.switchMap(reloadTrigger) {
            Transformations.map(stickersRepo.getStickerScenes(), StickerSceneMapper)
        }
        sendResult = Transformations.switchMap(sendTrigger) { input: Pair<Sticker, String> ->
            stickersRepo.updateStickerTag(input.first, input.second)
        }
        stickersOfScene = Transformations.switchMap(sceneIdTrigger) { sceneId ->
            val stickers = stickersRepo.getStickersByTag(
                sceneId
            )
            Transformations.map(stickers, StickerResourceMapper(this))
        }
        // Each new stream starts a new upload, and its result replaces the previous one in emojis.
        emojis = Transformations.switchMap(streamTrigger) {
            stickersRepo.uploadSticker(it)
        }
        // A null or empty id skips the repository and yields a constant QQResource.nullValue().
        stickersByUser = Transformations.switchMap(userIdTrigger) { input: String? ->
            if (!input.isNullOrEmpty()) stickersRepo.getStickersByScene(
                input
            ) else ConstantLiveData.of(QQResource.nullValue())
        }
    }
}
