/*
 * Turns each Handshake posted to handshakeInput into the nearby-dates result from the use case's
 * repository, exposed as handshakeResult. switchMap drops the previous source whenever a new input
 * arrives.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.dorrelix.qiaoqiao.base.vo.QQResource

class HandshakeViewModel(@JvmField val startHandshakeUseCase: StartHandshakeUseCase) : BaseViewModel() {

    @JvmField
    val handshakeInput = MutableLiveData<Handshake?>()
    @JvmField
    val handshakeResult: LiveData<QQResource<Any?>> = handshakeInput.switchMap { params ->
        if (params == null) {
            // A null input yields a constant null value and makes no request.
            ConstantLiveData.Companion.of(null)
        } else with(startHandshakeUseCase) { repo.fetchDatesNearby(params.component1(), params.component2(), params.component3()) }
    }

    /**
     * Field order matters: component1 to component3 pass userId, longitude and latitude to
     * fetchDatesNearby.
     */
    data class Handshake(
        @JvmField val userId: String,
        @JvmField val longitude: Float,
        @JvmField val latitude: Float
    ) {
    }
}
