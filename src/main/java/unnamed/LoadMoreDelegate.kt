/*
 * Draws the footer row for StatusItem entries in a list, based on each item's statusResource. The
 * row is hidden once loading has finished. On error or empty it shows statusMsg with no spinner,
 * and while loading it shows the spinner with statusMsg. Each bind attaches a new
 * ActionClickListener built from this delegate and the item.
 */
package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.base.R

class LoadMoreDelegate(
    val callback: LoadMoreCallback?
) : AdapterDelegate2<StatusItem, ListItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.qqbase_item_loading_more, parent, false)
        return LoadMoreViewHolder(layout)
    }

    override fun isForViewType(item: ListItem, items: List<ListItem>, position: Int): Boolean {
        return item is StatusItem
    }

    override fun onBindViewHolder(item: StatusItem, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        if (holder is LoadMoreViewHolder) {
            val statusResource = item.statusResource
            // Only isLoaded decides visibility, so a loaded status hides the row whatever the
            // other flags say.
            holder.itemView.visibility = if (!statusResource.isLoaded) View.VISIBLE else View.GONE
            val progress = holder.getView<View>(R.id.qqbase_loading_more_progress)
            val text = holder.getView<TextView>(R.id.qqbase_loading_more_text)
            Log.d("LoadMoreDelegate", "onBinderViewHolder: $statusResource")
            // Error and empty are checked before loading, so a status that is both error and
            // loading shows no spinner.
            if (statusResource.isError || statusResource.isEmpty) {
                text.text = if (statusResource.isError) item.statusResource.statusMsg ?: "" else item.statusResource.statusMsg ?: ""
                progress.visibility = View.GONE
            } else if (statusResource.isLoading) {
                text.text = item.statusResource.statusMsg ?: ""
                progress.visibility = View.VISIBLE
            } else {
                text.text = "";
                progress.visibility = View.GONE
            }
            holder.itemView.setOnClickListener(ActionClickListener(this, item))
        }
    }

    class LoadMoreViewHolder(itemView: View) : ItemViewHolder(itemView)
}
