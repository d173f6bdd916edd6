/*
 * A RecyclerView adapter over a list whose view types and binding come from registered
 * AdapterDelegates, with a fallback delegate for rows none of them claims. Each mutation is
 * wrapped in an UpdateTask and handed to post. post runs the task at once when the RecyclerView is
 * not in layout or scroll, and otherwise hands it to a TaskScheduler that waits for that check to
 * pass. The scheduler is closed on detach, and a new one is made on the next attach. The backing
 * list is created lazily as an empty mutable list by ensureItems.
 */
package unnamed

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects

open class DelegatedListAdapter<E>(
   vararg delegates: AdapterDelegate<List<E>>
) : DelegateAdapterBase<List<E>>(*delegates) {

   init {
      // With a fallback set, getItemViewType returns FALLBACK_VIEW_TYPE for unmatched rows instead
      // of throwing.
      delegatesManager.fallbackDelegate = FallbackDelegate()
   }

   val queueLazy = lazy {
      ReferenceHolder<TaskScheduler>(TaskScheduler.HandlerTaskScheduler(), ReferenceHolder.RefType.STRONG)
   }


   var recyclerView: RecyclerView? = null
   val tag = "QQSimpleBaseAdapter"
   /**
    * Set only on a reattach after a detach; once set, getScheduler prefers it over queueLazy.
    */
   private var reopenedScheduler: ReferenceHolder<TaskScheduler>? = null
   private var schedulerClosed = false

   open fun insert(item: E, position: Int) {
      ensureItems()
      // If items holds a list that is not a MutableList, the cast yields null and nothing is
      // inserted.
      val list = items as? MutableList<E>
      list?.apply {
         val task = UpdateTask {
            // The position is checked when the task runs, not when insert is called; an
            // out-of-range value appends, e.g. size 3 and position 3 add at index 3, which is
            // itemCount - 1.
            val index = if (position in 0 until size) {
               add(position, item)
               position
            } else {
               add(item)
               itemCount - 1
            }
            notifyItemInserted(index)
         }
         post(task)
      }
   }

   open fun insertAll(
      newItems: List<E>,
      position: Int = -1,
      notify: Boolean = true
   ) {
      ensureItems()
      val list = items as? MutableList<E?>
      list?.apply {
         val task = UpdateTask {
            // Same rule as insert: the default -1 appends, and the start is derived after adding,
            // e.g. 5 items plus 2 new give itemCount 7 and start 5.
            val positionRangePair = if (position in 0 until size) {
               addAll(position, newItems)
               position to newItems.size
            } else {
               addAll(newItems)
               val index = itemCount - newItems.size
               index to newItems.size
            }
            val positionStart = positionRangePair.first
            val itemCount = positionRangePair.second
            if (notify) {
               notifyItemRangeInserted(positionStart, itemCount)
            } else {
               notifyDataSetChanged()
            }
         }
         post(task)
      }
   }

   override fun getItems(): List<E> {
      ensureItems()
      return items ?: mutableListOf()
   }

   fun ensureItems() {
      if (items == null) {
         items = mutableListOf()
      }
   }

   open fun isEmpty2(): Boolean = itemCount == 0

   open fun getItem(i: Int): E? {
      val items1 = getItems()
      return items1.getOrNull(i)
   }

   override fun getItemCount(): Int {
      ensureItems()
      return items?.size ?: 0
   }

   override fun getItemViewType(position: Int): Int {
      val data = getItems()
      Objects.requireNonNull(data, "Items datasource is null!")
      val delegatesCount = delegatesManager.delegates.size()
      // Delegates are tried in their stored order, and the key of the first one whose
      // isForViewType returns true becomes the view type.
      for (i in 0 until delegatesCount) {
         val delegate = delegatesManager.delegates.valueAt(i) as AdapterDelegate<List<E>>
         if (delegate.isForViewType(data, position)) {
            return delegatesManager.delegates.keyAt(i)
         }
      }
      if (delegatesManager.fallbackDelegate != null) {
         // view type reserved for the fallback delegate
         return AdapterDelegateRegistry.FALLBACK_VIEW_TYPE
      }
      throw NullPointerException("No AdapterDelegate added that matches position=$position in data source")
   }

   /**
    * assertNotInLayoutOrScroll throws while the RecyclerView is computing layout or scrolling,
    * which maps to false; without a RecyclerView or layout manager the result is true.
    */
   fun isSafeToNotify(): Boolean = try {
      recyclerView?.layoutManager?.assertNotInLayoutOrScroll("Check if RecyclerView is in LayoutOrScroll")
      true
   } catch (e: Exception) {
      false
   }

   open fun post(updateTask: UpdateTask) {
      if (isSafeToNotify()) {
         updateTask.runnable.run()
      } else {
         // The deferred task runs once isSafeToNotify returns true, with checking bounded by the
         // task's maxCheckingTime.
         getScheduler().get()?.schedule(updateTask) { isSafeToNotify() }
      }
   }


   @JvmOverloads
   fun replace(
      item: E,
      position: Int = -1
   ) {
      val list = getItems() as? MutableList<E?>
      list?.apply {
         val task = UpdateTask {
            // A negative position means the item is located by equality; when indexOf finds
            // nothing it returns -1 and the list is left unchanged.
            val i: Int = if (position < 0) {
               indexOf(item)
            } else {
               position
            }
            if (i in 0 until size) {
               removeAt(i)
               add(i, item)
               notifyItemChanged(i)
            }
         }
         post(task)
      }
   }

   fun updateWithPayload(
      position: Int,
      item: E?,
      payload: ChatUserInfo
   ) {
      val list = getItems() as? MutableList<E?>
      list?.apply {
         val task = UpdateTask {
            if (position in 0 until size) {
               // A null item keeps the current element but still notifies with the payload, so the
               // delegates can do a partial rebind.
               item?.let {
                  removeAt(position)
                  add(position, it)
               }
               notifyItemChanged(position, payload)
            }
         }
         post(task)
      }
   }

   override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
      super.onAttachedToRecyclerView(recyclerView)
      this.recyclerView = recyclerView
      // The first attach keeps using queueLazy; only after a detach has closed the scheduler is a
      // fresh one created.
      if (schedulerClosed) {
         reopenedScheduler = ReferenceHolder<TaskScheduler>(TaskScheduler.HandlerTaskScheduler(), ReferenceHolder.RefType.STRONG)
         schedulerClosed = false
      }
      Log.d(tag, "onAttachedToRecyclerView")
   }

   override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
      super.onDetachedFromRecyclerView(recyclerView)
      // This closes the current scheduler; a new one is made on the next attach.
      getScheduler().get()?.close()
      schedulerClosed = true
      Log.d(tag, "onDetachedFromRecyclerView")
   }

   override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int
   ) {
      delegatesManager.onBindViewHolder(getItems(), position, holder, null)
   }

   override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int,
      payloads: MutableList<Any>
   ) {
      // Payloads are passed through; the two-argument overload above passes null instead.
      delegatesManager.onBindViewHolder(getItems(), position, holder, payloads)
   }

   fun getScheduler(): ReferenceHolder<TaskScheduler> {
      return reopenedScheduler ?: queueLazy.value
   }

   /**
    * Each update is a FaithfulTask whose waiting for a safe moment is limited to 3000 ms.
    */
   class UpdateTask(
      val runnable: Runnable
   ) : TaskScheduler.FaithfulTask(
      taskConf = TaskScheduler.TaskConf(
         maxCheckingTime = 3000L
      )
   ) {
      override fun run() {
         runnable.run()
      }
   }
}
