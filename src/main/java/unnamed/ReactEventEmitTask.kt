/*
 * When run, sends a named event with its parameters to JavaScript listeners through React Native's
 * device event emitter.
 */
package unnamed

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class ReactEventEmitTask(
    private val context: ReactContext?,
    private val eventName: String?,
    private val params: WritableMap?
) : Function0<Unit> {

    override fun invoke() {
        // Falls back to the current React context when none was given; if neither exists, the
        // event is dropped.
        var ctx = context ?: RnInstanceHelper.currentReactContext()
        if (ctx != null) {
            ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, params)
        }
    }
}
