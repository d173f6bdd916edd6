/*
 * Turns the result of a tracking upload call into a TrackerResult posted to liveData. A successful
 * HTTP response is parsed as QQApiResponse<Boolean>, and only a data value of true counts as
 * success. Transport failures, HTTP errors and any other body all become errors; the last two are
 * also logged.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.track.vo.TrackerResult
import okhttp3.ResponseBody

class TrackerUploadCallback(val liveData: MutableLiveData<TrackerResult<Boolean>>) : ApiCallback<ResponseBody> {
    override fun onFailure(call: ApiCall<ResponseBody>, t: Throwable) {
        liveData.postValue(TrackerResult.error(t))
    }

    fun reportError(e: Throwable) {
        Log.e("QQTracker", "上报统计信息错误: $e")
        liveData.postValue(TrackerResult.error(e))
    }

    override fun onResponse(call: ApiCall<ResponseBody>, response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful) {
            // string() consumes the body, so it can be read only once here.
            val json = response.body()?.string()

            // A local TypeToken subclass keeps the generic QQApiResponse<Boolean> type at runtime for
            // parsing.
            class QqResponseType : TypeToken<QQApiResponse<Boolean>>()

            val qqApiResponseType = QqResponseType().type
            val rep = JsonUtils.fromJson<QQApiResponse<Boolean>>(json, qqApiResponseType)
            if (rep?.data == true) {
                liveData.postValue(TrackerResult.success(true))
                return
            }
            reportError(Throwable("上传统计信息失败"))
        } else {
            reportError(Throwable(response.message()))
        }
    }
}
