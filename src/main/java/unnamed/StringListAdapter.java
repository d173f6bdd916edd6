/*
 * RecyclerView adapter that shows a list of string rows, each row being a List of strings whose
 * second entry is the label. Every view is inflated from list_item_string. Each holder attaches a
 * click handler to its content layout when it is created, so clicks are wired once per view rather
 * than on every bind. Binding clears the label first because holders are recycled: without that, a
 * row with no usable label would show an earlier row's text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;

    public List<List<String>> items;

    public ItemClickListener itemClickListener;

    public StringListAdapter(Context context, List<List<String>> items) {
        this.context = context;
        this.items = items;
    }
    public interface ItemClickListener
    {
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof ItemViewHolder)
        {
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            // RecyclerView passes a position below getItemCount(), so it indexes items directly;
            // the row itself may still be null.
            List<String> attr = items.get(position);
            // the label text is the second entry of the row
            itemHolder.label.setText("");
            if (attr != null && attr.size() > 1) {
                String content = attr.get(1);
                // A null row, a row with fewer than two entries, or an empty second entry leaves
                // the label empty.
                if (!TextUtils.isEmpty(content)) {
                    itemHolder.label.setText(content);
                }
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType is ignored and every row uses the same layout, so the instanceof check in
        // onBindViewHolder passes for every holder made here.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_string, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout contentLayout;
        public TextView label;

        public ItemViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // Both views are looked up once and kept on the holder; the layout must contain
            // content_layout, or setOnClickListener below throws.
            contentLayout = itemView.findViewById(R.id.content_layout);
            label = itemView.findViewById(R.id.tag_txt2);
            contentLayout.setOnClickListener(new ItemClickHandler(this));

        }

    }
}
