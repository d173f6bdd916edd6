/*
 * Lists nearby points of interest by name, one item_poi_nearby row per POIBean. Taps on a row's
 * text layout are forwarded, with the adapter position, to the listener set by
 * setItemClickListener. That position indexes the same list the adapter was given.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.POINearbyBean;

import java.util.List;

public class POINearbyAdapter extends RecyclerView.Adapter<POINearbyAdapter.ViewHolder> {
    private Context context;
    private List<POINearbyBean.POIBean> data;

    public POINearbyAdapter(Context context, List<POINearbyBean.POIBean> data) {
        this.context = context;
        this.data = data;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the adapter is built with a null Context, the parent's context is used instead and
        // kept for later rows.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_poi_nearby, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        POINearbyBean.POIBean bean = this.data.get(position);
        holder.poiTv.setText(bean.getName());
    }

    public int getItemCount() {
        List<POINearbyBean.POIBean> list = this.data;
        // A null list yields no rows rather than an exception, so the adapter can be attached
        // before any data arrives.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout poiLayout;
        TextView poiTv;

        public ViewHolder(View view) {
            super(view);
            this.poiLayout = (LinearLayout) view.findViewById(R.id.poi_nearby_text_layout);
            this.poiTv = (TextView) view.findViewById(R.id.poi_nearby_text_tv);
            // The listener must be set before the first tap. The reported position can be
            // RecyclerView.NO_POSITION while updates are pending.
            this.poiLayout.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
