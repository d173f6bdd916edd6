/*
 * RecyclerView adapter that shows a list of nearby points of interest, one name per row, in a
 * layout whose container handles taps.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.POINearbyBean;

import java.util.List;

public class POINearbyAdapter extends RecyclerView.Adapter {

    /**
     * May be null; the adapter then reports no items.
     */
    public List<POINearbyBean.POIBean> items;
    public Context context;
    public POIItemListener listener;

    public POINearbyAdapter(Context context, List<POINearbyBean.POIBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Because the count is 0 when the list is null, onBindViewHolder is only reached with a
     * non-null list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When no context was passed in, the parent's context is used and kept for later
        // inflations.
        if (context == null) {
            context = parent.getContext();
        }
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the row, which RecyclerView attaches itself.
        return new POIViewHolder(LayoutInflater.from(context).inflate(R.layout.cq_home_voice_poi_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns POIViewHolder.
        POIViewHolder poiViewHolder = (POIViewHolder) holder;
        POINearbyBean.POIBean bean = items.get(position);
        poiViewHolder.nameView.setText(bean.getName());
    }

    public interface POIItemListener {

    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class POIViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView nameView;

        public POIViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.poi_name);
            // The click listener is set once when the holder is created and stays with it across
            // rebinds, receiving the holder itself.
            container.setOnClickListener(new PoiItemClickListener(this));
        }
    }
}
