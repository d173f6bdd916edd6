package unnamed

import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource

class StateForwardObserver(private val owner: StickerSearchMapper) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Forwards every value unchanged; a non-null value that is not a QQResource throws
        // ClassCastException.
        owner.stickerViewModel.resultLiveData.value = t as QQResource<*>?
    }
}
