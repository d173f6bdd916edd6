package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.third.swipev.SwipeMenuLayout

/** The swipe-menu item that was tapped: its row, which side's menu, its index and view. */
class MenuBridge(
    val layout: SwipeMenuLayout,
    val direction: Int,
    val position: Int,
    val view: View
) {
    fun closeMenu() = layout.closeMenu()

    companion object {
        const val DIRECTION_LEFT = 1
        const val DIRECTION_RIGHT = -1
    }
}
