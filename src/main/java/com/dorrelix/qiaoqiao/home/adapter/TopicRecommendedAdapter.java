/*
 * Shows recommended topics as plain tappable labels, one item_topic_recommended root TextView per
 * TopicBean title. Unlike the hot topic list, it keeps no selected state. Each tap passes the view
 * and its adapter position to the listener from setOnItemClickListener.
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

public class TopicRecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TopicBean> topicList;

    public TopicRecommendedAdapter(Context context, List<TopicBean> topicList) {
        this.context = context;
        this.topicList = topicList;
    }

    public RecommendedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_topic_recommended, parent, false);
        return new RecommendedViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendedViewHolder) {
            String topic = this.topicList.get(position).getTitle();
            // A # is prepended only when missing, so travel becomes #travel and #travel is left
            // unchanged. A null title would throw here.
            if (!topic.startsWith("#")) {
                topic = "#" + topic;
            }
            ((TextView) holder.itemView).setText(topic);
        }
    }

    public int getItemCount() {
        // topicList must be non-null, since it is dereferenced without a check.
        return this.topicList.size();
    }

    private class RecommendedViewHolder extends RecyclerView.ViewHolder {
        public RecommendedViewHolder(View view) {
            super(view);
            // The whole row is the tap target. The listener must be set first, and the position
            // can be RecyclerView.NO_POSITION during pending updates.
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
