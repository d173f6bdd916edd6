/*
 * Contract for requesting, reading and observing a location wrapped in QQResource, plus clearing
 * it.
 */
package unnamed

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource

interface LocationSource {
  fun requestLocation(liveData: MutableLiveData<QQResource<Location>>)
  fun getLocation(): QQResource<Location>
  fun getLocationLiveData(): LiveData<QQResource<Location>>
  fun clear()
}
