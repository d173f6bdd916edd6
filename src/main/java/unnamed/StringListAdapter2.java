/*
 * RecyclerView adapter that shows one string per row. onCreateViewHolder inflates
 * layout_item_settings into a StringViewHolder that looks up tv_title once, and onBindViewHolder
 * writes the string at that position into it. The list is kept as the same object passed in, so
 * its contents at bind time are what appears.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;

import java.util.List;

public class StringListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<String> items;

    public StringListAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Needs items to be non-null; a null list throws here once the adapter is queried.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof StringViewHolder) {
            StringViewHolder vh = (StringViewHolder) holder;
            vh.textView.setText(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context from the constructor is replaced by the parent's context on first
        // creation and kept for later rows.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_settings, parent, false);
        return new StringViewHolder(view);
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
        }
    }

}
