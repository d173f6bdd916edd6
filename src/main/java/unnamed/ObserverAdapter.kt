/*
 * Observes QQResource values: errors go to errorCallback, data from loaded or empty resources goes
 * to successCallback, and each non-null resource is then passed to viewIn.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource

/**
 * Passes resource states to the view and to the optional callbacks.
 */
open class ObserverAdapter(val viewIn: StatusViewHost, val successCallback: Function1<*, *>?) : Observer<Any> {

    var errorCallback:((source:Any?)->Unit)? = null

    override fun onChanged(o: Any?){
        // A null value is ignored, and a value that is not a QQResource fails this cast.
        val resource = o as QQResource<*>?
        resource?.run {
            if (isError){
                Log.d("ResourceObserver", "sr: $resource, $code")
                errorCallback?.invoke(this)
            }
            // Empty counts as success here, so successCallback also runs for empty results.
            if ((isLoaded || isEmpty) ){
                (successCallback as ((Any?) -> Any?)?)?.invoke(data)
            }
            viewIn.showStatus(this)
        }
    }

}
