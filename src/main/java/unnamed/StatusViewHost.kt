/*
 * Lets a container provider show a state view inside its container. The default methods delegate
 * to StatusViewHelper, which reuses the last state view already in the container or creates a new
 * one. The helper then moves the view into the container if needed and shows the state built from
 * the status resource, along with a reference to onErrorViewClicked. DefaultStatusViewHost
 * supplies no container, so its lookup returns null and showing a status does nothing.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView

interface StatusViewHost: ContainerProvider {

	fun getStatusView(): QQStateView? = StatusViewHelper.findOrCreateStatusView(this)

	fun showStatus(status: AbsStatusResource<*>) = StatusViewHelper.showStatusView(this, status)

	fun createLayoutParams(container: ViewGroup): ViewGroup.LayoutParams = StatusViewHelper.createDefaultLayoutParams(container)

	fun getStatusConfig(status: AbsStatusResource<*>): QQStateView.ViewState = StatusViewHelper.resolveStatusConfig(status)

	fun onErrorViewClicked()

	object DefaultStatusViewHost : ContainerProvider, StatusViewHost {
		override fun invoke(): ViewGroup? {
			return null
		}

		override fun onErrorViewClicked() {
		}

		override fun getStatusConfig(status: AbsStatusResource<*>) = StatusViewHelper.resolveStatusConfig(status)
		override fun createLayoutParams(container: ViewGroup) = StatusViewHelper.createDefaultLayoutParams(container)
		override fun showStatus(status: AbsStatusResource<*>) {
			StatusViewHelper.showStatusView(this, status)
		}

		override fun getStatusView(): QQStateView? {
			return StatusViewHelper.findOrCreateStatusView(this)
		}
	}

	object StatusViewHelper {

		fun findOrCreateStatusView(host: StatusViewHost): QQStateView? {
			// invoke is the host's container lookup; with no container, no view is found or
			// created.
			val container = host.invoke() ?: return null
			// Reuses the last state view already in the container, if any
			return container.children.lastOrNull { it is QQStateView } as? QQStateView ?: QQStateView(container.context)
		}

		fun resolveStatusConfig(status: AbsStatusResource<*>): QQStateView.ViewState {
			return status.buildStateViewState()
		}

		fun createDefaultLayoutParams(container: ViewGroup): ViewGroup.LayoutParams {
			// Frame and coordinator layouts centre the view by gravity, and a constraint layout
			// pins all four sides to the parent; any other container gets plain margin params with
			// no centring.
			return when (container) {
				is FrameLayout -> {
					FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					).apply {
						gravity = Gravity.CENTER
					}
				}
				is ConstraintLayout -> {
					ConstraintLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					).apply {
						topToTop = ConstraintLayout.LayoutParams.PARENT_ID
						bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
						leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
						rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
					}
				}
				is androidx.coordinatorlayout.widget.CoordinatorLayout -> {
					androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					).apply {
						gravity = Gravity.CENTER
					}
				}
				else -> {
					ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					)
				}
			}
		}

		fun showStatusView(host: StatusViewHost, status: AbsStatusResource<*>) {
			val statusView = host.getStatusView() ?: return
			val container = host()

			// A view found in the container already has it as its parent and stays in place, while
			// a view attached elsewhere is detached first.
			if (statusView.parent != container) {
				val parent = statusView.parent as? ViewGroup?
				parent?.removeView(statusView)
			}

			// A new or detached view is added with the host's own layout params; the container
			// check matters for hosts whose getStatusView returns a view when no container is
			// available.
			if (statusView.parent == null && container != null) {
				container.addView(statusView, host.createLayoutParams(container))
			}

			val statusConfig = host.getStatusConfig(status)
			// A bound reference is passed, so the state view receives this host's
			// onErrorViewClicked.
			statusView.showState(statusConfig, host::onErrorViewClicked)
		}
	}
}
