package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

/**
 * Keeps a successful response under key in the preferences, where the repository reads its cache,
 * and hands the fresh data to liveData. It posts no loading or error state of its own, so data
 * already shown from the cache stays when the request fails.
 */
class PreferenceCacheCallback<T>(
    private val preferences: SharedPreferencesWrapper,
    private val key: String,
    private val target: MutableLiveData<QQResource<T>>
) : ResultCallback<T>(null) {

    override fun onSuccess(o: T?) {
        if (o == null) return
        preferences.putString2(key, JsonUtils.toJson(o))
        target.postValue(QQResource.success(o))
    }
}
