/*
 * Fills an Intent with the navigation data's extras.
 */
package unnamed

import android.content.Intent
import com.dorrelix.qiaoqiao.base.vo.NavigationData

class ExtrasIntentInitializer(val mode: Int, private val navigationData: NavigationData) : (Intent) -> Unit {

    override fun invoke(it: Intent) {
        // Modes 0 and 1 copy the extras and skip null ones, and any other mode throws
        // NullPointerException.
        when (mode) {
            0, 1 -> routeExtras(it)
            else -> throw NullPointerException()
        }
    }

    private fun routeExtras(it: Intent) {
        val extras = navigationData.extras
        if (extras != null) {
            it.putExtras(extras)
        }
    }
}
