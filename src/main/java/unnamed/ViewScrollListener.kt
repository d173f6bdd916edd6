/*
 * Hides a view while a RecyclerView is being scrolled in a direction it can move, and shows it
 * again when scrolling goes idle. The view is fetched through viewProvider on every event, so it
 * may be null. ViewAnimator keeps a hidden flag so repeated scroll events don't restart the hide
 * animation.
 */
package unnamed

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView

/**
 * 监听 RecyclerView 滚动，控制给定元素的隐藏和显示。
 */
class ViewScrollListener(val viewProvider: () -> View?) : RecyclerView.OnScrollListener() {

    var helper = ViewAnimator()

    /**
     * 单纯的 View 动画实现。
     */
    class ViewAnimator {
        var hidden = false

        fun hide(view: View?) {
            if (hidden) return
            view?.run {
                hidden = true
                // 在动画前清除旧的 Listener。
                animate().setListener(null)
                // 取消正在进行的动画。
                animate().cancel()
                if (visibility == View.VISIBLE) {
                    // Fades out and slides right by the view's measured width; a view that isn't
                    // VISIBLE is only marked hidden.
                    animate()
                            .alpha(0f)
                            .translationX(measuredWidth.toFloat())
                            .setListener(HideOnAnimationEndListener(this))
                }
            }
        }

        fun show(view: View?) {
            view?.run {
                hidden = false
                // 在动画前清除旧的 Listener。
                animate().setListener(null)
                // 取消正在进行的动画。
                animate().cancel()
                // Runs only when the view is hidden or still offset. An unmeasured view waits for
                // its next pre-draw.
                if (visibility != View.VISIBLE || translationX != 0f) {
                    val action = ShowViewAction(this)
                    if (measuredHeight == 0) {
                        // 尚未测量时，等到绘制前再执行。
                        OneShotPreDrawListener.add(this, ViewActionRunnable(this, action))
                    } else {
                        action.invoke()
                    }
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            helper.show(viewProvider())
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val state = recyclerView.scrollState
        // Returns unless the list is being dragged or settling and dy points where it can still
        // scroll. For example, dy of -5 at the top does not hide the view.
        if (!(state == RecyclerView.SCROLL_STATE_DRAGGING ||
                        state == RecyclerView.SCROLL_STATE_SETTLING) ||
                !((recyclerView.canScrollVertically(-1) && dy < 0) ||
                        (recyclerView.canScrollVertically(1) && dy > 0))
        ) return

        helper.hide(viewProvider())
    }

}
