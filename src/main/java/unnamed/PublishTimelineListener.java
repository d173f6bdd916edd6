package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.adapter.TopicRecommendedAdapter;

/**
 * Tap on a recommended topic of the publish page: the topic moves from the recommended list into
 * the chosen ones, at most 3.
 */
public final class PublishTimelineListener implements TopicRecommendedAdapter.OnItemClickListener {
    public final PublishTimelineActivity activity;

    public PublishTimelineListener(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position < 0 || position >= activity.recommendTopics.size()) {
            return;
        }
        if (activity.selectedTopics.size() >= 3) {
            activity.showToast(QQToast.simpleShort("最多只能添加3个话题哦"));
        } else {
            // The topic is read by position before it is removed, or get(position) would return
            // the next one.
            activity.selectedTopics.add(activity.recommendTopics.get(position));
            activity.selectedTopicAdapter.notifyDataSetChanged();
            activity.recommendTopics.remove(position);
            activity.recommendTopicAdapter.notifyDataSetChanged();
        }
    }
}
