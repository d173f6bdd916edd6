package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

/**
 * Holds the activity for TopicAdapter.ItemSource. This class adds no methods.
 */
public final class PublishTimelineListener implements TopicAdapter.ItemSource {
    public final PublishTimelineActivity activity;

    public PublishTimelineListener(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }
}
