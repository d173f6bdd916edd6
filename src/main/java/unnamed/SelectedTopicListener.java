package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.adapter.TopicSelectedAdapter;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

/**
 * Remove button of a chosen topic on the publish page: the topic leaves the chosen list and, when
 * it is one of the server's topics, goes back to the recommended ones.
 */
public final class SelectedTopicListener implements TopicSelectedAdapter.OnItemCloseClickListener {
    public final PublishTimelineActivity activity;

    public SelectedTopicListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCloseClick(View v, int position) {
        if (position < 0 || position >= activity.selectedTopics.size()) {
            return;
        }
        TopicBean removed = activity.selectedTopics.remove(position);
        for (TopicBean topic : activity.allTopics) {
            if (topic.getId() != null && topic.getId().equals(removed.getId())) {
                activity.recommendTopics.add(topic);
                break;
            }
        }
        activity.selectedTopicAdapter.notifyDataSetChanged();
        activity.recommendTopicAdapter.notifyDataSetChanged();
    }
}
