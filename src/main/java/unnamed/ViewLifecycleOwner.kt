/*
 * Gives a View its own lifecycle that follows window attachment: CREATED at construction and after
 * detach, RESUMED when attached while visible, and STARTED when attached otherwise. The class acts
 * as both the Lifecycle and its owner. It delegates state and observer dispatch to a
 * LifecycleRegistry and keeps its own set of observers, so each observer is registered only once.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

public class ViewLifecycleOwner : Lifecycle, LifecycleOwner {

	val registry by lazy(LazyThreadSafetyMode.NONE) {
		LifecycleRegistry(this)
	}

	/**
	 * Insertion-ordered set, created lazily on first use; NONE mode does no locking.
	 */
	private val observers by lazy(LazyThreadSafetyMode.NONE, LinkedSetFactory)

	public val view: View

	override fun getLifecycle(): Lifecycle = registry

	override fun getCurrentState(): Lifecycle.State = registry.currentState

	public constructor(view: View) {
		this.view = view

		registry.currentState = Lifecycle.State.CREATED
		view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
				// Visibility is read only at attach time; later visibility changes do not move the
				// state.
				registry.currentState = if (view.visibility == View.VISIBLE) {
					Lifecycle.State.RESUMED
				} else {
					Lifecycle.State.STARTED
				}
			}

			override fun onViewDetachedFromWindow(v: View) {
				registry.currentState = Lifecycle.State.CREATED
			}
		})
	}

	override fun addObserver(observer: LifecycleObserver) {
		// A duplicate add is ignored, so the registry never receives the same observer twice.
		if (observers.add(observer)) registry.addObserver(observer)
	}

	override fun removeObserver(observer: LifecycleObserver) {
		observers.remove(observer)
		registry.removeObserver(observer)
	}

	private object LinkedSetFactory : () -> LinkedHashSet<LifecycleObserver> {
		override fun invoke(): LinkedHashSet<LifecycleObserver> = LinkedHashSet()
	}
}
