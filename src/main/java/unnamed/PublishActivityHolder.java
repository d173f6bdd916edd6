package unnamed;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;

/**
 * The list listener of MyPublishActivity's PublishAdapter; it only holds the activity reference.
 */
public final class PublishActivityHolder implements PublishAdapter.PublishAdapterListener {
    public final MyPublishActivity activity;

    public PublishActivityHolder(MyPublishActivity activity) {
        this.activity = activity;
    }
}
