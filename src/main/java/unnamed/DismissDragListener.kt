package unnamed

import android.app.Activity
import com.dorrelix.qiaoqiao.base.widget.ElasticDragDismissFrameLayout

/**
 * Drag listener of the video player's drag frame: besides fading the system bars while the video
 * is dragged (SystemBarColorListener), a drag past the dismiss distance closes the player.
 */
class DismissDragListener(activity: Activity, private val player: Activity) :
    ElasticDragDismissFrameLayout.SystemBarColorListener(activity) {

    override fun onDragSettled() {
        player.finishAfterTransition()
    }
}
