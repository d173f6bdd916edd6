/*
 * Exposes data from the shared location source, both raw and mapped to a float pair.
 */
package unnamed

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.vo.QQResource
import kotlin.Pair

class LocationViewModel : ViewModel() {
    private val repository = NavTargets.locationSourceLazy.value
    private val refreshTrigger = MutableLiveData<Boolean>()

    /**
     * Nothing is emitted until refresh() is first called, because switchMap waits on
     * refreshTrigger; each call swaps in a fresh getLocationLiveData() result.
     */
    val locationPairs: LiveData<QQResource<Pair<Float, Float>?>> = Transformations.switchMap(refreshTrigger) {
        Transformations.map(repository.getLocationLiveData(), LocationPairMapper())
    }
    val currentLocation: LiveData<QQResource<Location>> = Transformations.switchMap(refreshTrigger) { repository.getLocationLiveData() }

    fun refresh() {
        refreshTrigger.value = true
    }
}
