/*
 * Adapter delegate that matches every item and attaches click and long-click listeners to holder
 * views. Each listener is a ClickListenerBase built with the delegate's touchListener and reads
 * the holder's adapter position only when called. An ItemViewHolder caches one listener, so
 * binding again reuses it.
 */
package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableAdapterDelegate<I : T, T, VH : RecyclerView.ViewHolder>(var touchListener : TouchListener? = null) : AdapterDelegate2<I, T, VH>() {

    fun getClickListener(holder: RecyclerView.ViewHolder) : HolderClickListener {
        // Holders of any other type get a new, uncached listener on every call.
        return if (holder is ItemViewHolder) {
            holder.clickListener ?: object : ClickListenerBase(touchListener) {
                // The position is read at click time, so it follows item moves made after binding.
                override fun getAdapterPosition() : Int{
                    return holder.adapterPosition
                }
            }.also {
                holder.clickListener = it
            }
        } else {
            object : ClickListenerBase(touchListener) {
                override fun getAdapterPosition() : Int{
                    return holder.adapterPosition
                }
            }
        }
    }

    fun bindClickListener(holder: ItemViewHolder, @IdRes id: Int) {
        holder.getView<View>(id)?.setOnClickListener(getClickListener(holder))
    }

    fun setClickListener(holder: ItemViewHolder, view: View?) {
        view?.setOnClickListener(getClickListener(holder))
    }

    fun setLongClickListener(holder: ItemViewHolder, view: View?) {
        view?.setOnLongClickListener(getClickListener(holder))
    }

    override fun isForItem(
        item: T,
        items: List<T>,
        position: Int
    ): Boolean {
        return true
    }

}
