/*
 * Shows the topics already chosen, each as a #-prefixed label with its own close icon, inflated
 * from item_topic_selected. Only the close icon is wired. Its taps report the view and adapter
 * position to the OnItemCloseClickListener, and the label itself has no click handler here.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.List;

public class TopicSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TopicBean> topicList;

    public TopicSelectedAdapter(Context context, List<TopicBean> topicList) {
        this.context = context;
        this.topicList = topicList;
    }

    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_topic_selected, parent, false);
        return new SelectedViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectedViewHolder) {
            TopicBean topicBean = this.topicList.get(position);
            String title = topicBean.getTitle();
            // A title gets a leading # only if it lacks one. For example, food becomes #food, and
            // #food stays as is. getTitle must not return null.
            if (!title.startsWith("#")) {
                title = "#" + title;
            }
            ((SelectedViewHolder) holder).selectedTextTv.setText(title);
        }
    }

    public int getItemCount() {
        // topicList must be non-null, since there is no null guard here.
        return this.topicList.size();
    }

    private class SelectedViewHolder extends RecyclerView.ViewHolder {
        TextView selectedTextTv;

        SelectedViewHolder(View view) {
            super(view);
            // Here the label is a child view, unlike in the hot and recommended adapters, where
            // the row root itself is the TextView.
            this.selectedTextTv = view.findViewById(R.id.item_topic_selected_text_tv);
            ImageView topicCloseIv = (ImageView) view.findViewById(R.id.item_topic_selected_close_iv);
            // The listener must be set before a close icon is tapped. The position can be
            // RecyclerView.NO_POSITION if the row is tapped while changes are pending.
            topicCloseIv.setOnClickListener(v -> listener.onItemCloseClick(v, getAdapterPosition()));

        }
    }

    public void setOnItemCloseClickListener(OnItemCloseClickListener listener) {
        this.listener = listener;
    }

    private OnItemCloseClickListener listener;

    public interface OnItemCloseClickListener {
        void onItemCloseClick(View v, int position);
    }
}
