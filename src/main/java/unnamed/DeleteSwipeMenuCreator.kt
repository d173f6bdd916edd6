/*
 * Each call to onCompared adds one square delete entry to the target swipe menu, with a dark gray
 * background and a trash-can icon; the source list and position are not read.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment
import com.dorrelix.qiaoqiao.chatsession.R

class DeleteSwipeMenuCreator(private val fragment: ChatSessionTabFragment) : ItemComparator {

    override fun onCompared(source: SwipeMenuItems, target: SwipeMenuItems, position: Int) {
        // 75dp converted to pixels, used as both width and height.
        val size = ScreenMetrics.dpToPx(75f)
        val deleteMenu = PopupConfig(fragment.activity)
        deleteMenu.backgroundDrawable = ColorDrawable(Color.rgb(56,56,56))
        deleteMenu.arrowDrawable = ContextCompat.getDrawable(deleteMenu.context, R.drawable.qfcs_ic_trash_can)
        deleteMenu.width = size
        deleteMenu.height = size
        target.items.add(deleteMenu)
    }
}
