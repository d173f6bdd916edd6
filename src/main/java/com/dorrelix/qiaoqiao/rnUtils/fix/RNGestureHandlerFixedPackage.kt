/*
 * Registers the gesture handler library with a replacement root view manager whose root view
 * survives exceptions thrown while dispatching touch events. Native modules are taken unchanged
 * from a wrapped RNGestureHandlerPackage. The view managers are the compat root manager plus the
 * stock button manager. The compat manager claims the GestureHandlerRootView name and may override
 * an existing module, and its createView hands out RNGestureHandlerRootViewFix instead of the
 * stock root view.
 */
package com.dorrelix.qiaoqiao.rnUtils.fix

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerRootView
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager

class RNGestureHandlerFixedPackage : ReactPackage {
    val originPackage = RNGestureHandlerPackage()
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return originPackage.createNativeModules(reactContext)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, *>> {
        return mutableListOf(
            RNGestureHandlerRootViewManagerCompat(),
            RNGestureHandlerButtonViewManager()
        )
    }

    @ReactModule(name = "GestureHandlerRootView")
    internal class RNGestureHandlerRootViewManagerCompat : RNGestureHandlerRootViewManager() {
        /**
         * Lets this manager replace one already registered under the same name.
         */
        override fun canOverrideExistingModule(): Boolean {
            return true
        }

        override fun createView(
            reactContext: ThemedReactContext,
            props: ReactStylesDiffMap?,
            stateWrapper: StateWrapper?,
            jsResponderHandler: JSResponderHandler?
        ): RNGestureHandlerRootView {
            return RNGestureHandlerRootViewFix(reactContext);
        }
    }

    internal class RNGestureHandlerRootViewFix(context: Context?) :
        RNGestureHandlerRootView(context) {
        /**
         * When normal dispatch throws, the error is logged and a copy of the event with
         * ACTION_CANCEL is dispatched, so gesture handlers can drop their in-progress state. The
         * method then returns false, reporting the event as not handled, and a failure of the
         * cancel itself is only logged.
         */
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            return try {
                return super.dispatchTouchEvent(ev)
            } catch (e: Exception) {
                Log.e("RNGestureHandlerViewFix", "dispatch touch event error: ", e)
                //cancel ev
                try {
                    val newEvent = MotionEvent.obtain(ev)
                    newEvent.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(newEvent)
                    Log.d("RNGestureHandlerViewFix", "cancel touch event end")
                } catch (e: Exception) {
                    Log.e("RNGestureHandlerViewFix", "cancel touch event: ", e)
                }
                false
            }
        }
    }


}
