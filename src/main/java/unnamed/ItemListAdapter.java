/*
 * RecyclerView adapter showing topic titles as hashtag text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TopicBean> topics;
    public Context context;
    public ItemClickListener listener;
    public interface ItemClickListener{

    }
    public ItemListAdapter(Context context, List<TopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        // Row count follows the list it was given, so changes to that list show up only after a
        // notify call.
        return topics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder rows get text.
        if (holder instanceof ItemViewHolder) {
            String item = topics.get(position).getTitle();
            // Adds a leading "#" only when missing: "travel" becomes "#travel", and "#travel"
            // stays as is.
            String strTemp = item.startsWith("#") ? item : "#" + item;
            ((TextView) holder.itemView).setText(strTemp);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When built with a null context, the parent's context is used and kept in the field for
        // later inflations.
        if (null == context)
            context = parent.getContext();
        //Inflate ItemList Layout
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_list, parent, false);
        // The inflated root is later cast to TextView in onBindViewHolder, so item_topic_list must
        // have a TextView at its root.
        return new ItemListAdapter.ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        /**
         * The click listener is attached once when the holder is created, not on each bind, so it
         * must look up the current position itself.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Handling click Listener
            itemView.setOnClickListener(new TopicAddClickListener(this));
        }

    }
}
