package unnamed

import com.facebook.react.bridge.WritableMap
import com.dorrelix.qiaoqiao.rnbase.util.gotoScreen

/**
 * Opens a React screen from native code: JS receives "gotoScreen" with the route as target and
 * pushes it. Without a React context nothing opens.
 */
object AppRouter {

    fun instance(): AppRouter = this

    fun navigate(route: String, params: WritableMap?) {
        RnInstanceHelper.currentReactContext().gotoScreen(route, params)
    }
}
