/*
 * Sends a "gotoScreen" device event to JavaScript carrying the target name and, when given, a data
 * map.
 */
package unnamed

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class EmitGotoScreenEvent(private val reactContext: ReactContext?, private val target: String, private val data: WritableMap?): Function0<Unit> {
    /**
     * Uses the given context, else the helper's current one; if neither exists, nothing is
     * emitted.
     */
    override fun invoke() {
        val event = Arguments.createMap()
        event.putString("target", target)
        // When data is null the "data" key is left out rather than sent as null.
        data?.let {
            event.putMap("data", it)
        }

        (reactContext ?: RnInstanceHelper.currentReactContext())?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("gotoScreen", event)
    }
}
