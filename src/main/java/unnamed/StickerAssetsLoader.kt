/*
 * Reads a JSON sticker list from an input stream on a worker thread and posts it as a success
 * resource to the given LiveData. The stream is closed by use once parsing is done, so each loader
 * consumes its stream exactly once.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Sticker

import java.io.InputStream

import kotlin.text.Charsets

class StickerAssetsLoader(
    private val stream: InputStream,
    private val data: MutableLiveData<QQResource<List<Sticker>>>
) : Runnable {

    override fun run() {
        stream.use {
            val buffer = ByteArray(it.available())
            it.read(buffer)
            val content = String(buffer, Charsets.UTF_8)
            val list: List<Sticker>? =
                JsonUtils.fromJson<List<Sticker>?>(content, AssetStickerListType().type)
            data.postValue(QQResource.success(list))
        }
    }
}
