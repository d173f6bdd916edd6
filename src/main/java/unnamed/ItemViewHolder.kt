/*
 * Wraps an inflated RecyclerView item view and caches child views by id, so repeated lookups skip
 * findViewById. getView and findViewOrNull share one SparseArray cache. create inflates a layout
 * against the parent without attaching it.
 */
package unnamed

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.LazyThreadSafetyMode

open class ItemViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    var clickListener:HolderClickListener? = null

    /**
     * LazyThreadSafetyMode.NONE does no locking, so this must be read from a single thread.
     */
    val lifecycleOwner by lazy(LazyThreadSafetyMode.NONE) {
        ViewLifecycleOwner(itemView)
    }

    val viewCache: SparseArray<View> by lazy(LazyThreadSafetyMode.NONE){ SparseArray<View> ()  }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        val view:View? = viewCache.get(viewId)
        if (view == null) {
            return itemView.findViewById<T>(viewId).also {
                viewCache.put(viewId, it)
            }
        }
        return view as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: View> findViewOrNull(@IdRes id:Int):T? {
        val view:View? = viewCache.get(id)
        if (view == null) {
            // A missing view is not cached, so later calls search the view tree again.
            return itemView.findViewById<T>(id)?.also {
                viewCache.put(id, it)
            }
        }
        return view as T
    }

    companion object {

        @JvmStatic
        fun create(@LayoutRes layoutId:Int, parent: ViewGroup) =
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    }

}
