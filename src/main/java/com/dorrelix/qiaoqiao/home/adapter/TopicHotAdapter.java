/*
 * Binds hot topics as tappable labels whose selected state follows each TopicBean's isSelected
 * flag. The state is read only at bind time, so a changed flag shows only after the adapter is
 * notified and rebinds that row. Taps report the view and adapter position to the listener from
 * setOnItemClickListener.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.List;

public class TopicHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TopicBean> topicList;

    public TopicHotAdapter(Context context, List<TopicBean> topicList) {
        this.context = context;
        this.topicList = topicList;
    }

    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_topic_hot, parent, false);
        return new HotViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder) {
            TopicBean topicBean = this.topicList.get(position);
            String title = topicBean.getTitle();
            // A title gets a leading # only if it lacks one. For example, music becomes #music,
            // while #music stays unchanged. getTitle must not return null.
            if (!title.startsWith("#")) {
                title = "#" + title;
            }
            ((TextView) holder.itemView).setText(title);
            // The root view of item_topic_hot is cast to TextView, so it must be one. Selection is
            // set on every bind because holders are recycled.
            holder.itemView.setSelected(topicBean.isSelected);
        }
    }

    public int getItemCount() {
        // topicList must be non-null here. Unlike the message and POI adapters, this adapter has
        // no null guard.
        return this.topicList.size();
    }

    private class HotViewHolder extends RecyclerView.ViewHolder {
        public HotViewHolder(View view) {
            super(view);
            // The whole row is the tap target, and the listener must be set before the first tap.
            view.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
