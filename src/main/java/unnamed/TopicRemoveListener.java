/*
 * Click handler for removing a chosen topic while publishing. It drops the topic at the holder's
 * position from the activity's selected list, then rebuilds the recommended list as all topics
 * minus every selected one and refreshes both adapters.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.Iterator;

public final class TopicRemoveListener implements View.OnClickListener {
    public final TopicAdapter.TopicHolder holder;

    public TopicRemoveListener(TopicAdapter.TopicHolder topicHolder) {
        this.holder = topicHolder;
    }

    @Override
    public final void onClick(View view) {
        TopicAdapter.TopicHolder holder = this.holder;
        TopicAdapter.OnRemoveListener listener = holder.outer.binding;
        int position = holder.getAdapterPosition();
        // The adapter's remove listener must be a TopicRemoveHandler, because the activity is
        // reached through it.
        PublishTimelineActivity activity = ((TopicRemoveHandler) listener).activity;
        activity.selectedTopics.remove(position);
        activity.selectedTopicAdapter.notifyDataSetChanged();
        // The recommended list is rebuilt from scratch rather than only adding the removed topic
        // back.
        activity.recommendTopics.clear();
        activity.recommendTopics.addAll(activity.allTopics);
        Iterator iterator = activity.selectedTopics.iterator();

        while (iterator.hasNext()) {
            TopicBean topic = (TopicBean) iterator.next();
            // remove() uses equals and drops one matching entry per selected topic.
            activity.recommendTopics.remove(topic);
        }

        activity.recommendTopicAdapter.notifyDataSetChanged();
    }
}
