/*
 * Turns a NavigationData event into an activity launch from the binder's context, using a
 * for-result start when the data asks for one.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.NavigationData

class NavigationHandler(private val navigator: UiEventBinder) : Function1<NavigationData?, Unit> {
    override fun invoke(navigationData: NavigationData?) {
        // A null event, or a context reference that returns null, is dropped without any launch.
        if (navigationData != null) {
            val context = navigator.contextRef.get()
            if (context != null) {
                // Both paths fill the intent from the same data through ExtrasIntentInitializer;
                // only this one also passes requestCode.
                if (navigationData.isStartForResult) {
                    startActivityForResult(
                        context, navigationData.clz, navigationData.requestCode,
                        ExtrasIntentInitializer(
                            navigationData
                        )
                    )
                } else {
                    startActivityWithIntent(
                        context, navigationData.clz,
                        ExtrasIntentInitializer(navigationData)
                    )
                }
            }
        }
    }
}
