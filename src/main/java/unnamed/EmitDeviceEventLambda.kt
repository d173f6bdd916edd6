/*
 * Emits a device event with a string payload to JavaScript when invoked; a null context is
 * resolved at call time from RnInstanceHelper, and if that is also null nothing is sent.
 */
package unnamed

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule

class EmitDeviceEventLambda(context: ReactContext?, eventName: String, params: String?) : () -> Unit {
    private val context = context
    val eventName = eventName
    val params = params
    override fun invoke() {
        val finalReactContext = context ?: RnInstanceHelper.currentReactContext()
        finalReactContext
                ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(eventName, params)
    }
}
