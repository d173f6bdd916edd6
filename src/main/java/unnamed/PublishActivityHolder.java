package unnamed;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;

/**
 * Implements PublishActionCallback for MyPublishActivity; it only holds the activity reference.
 */
public final class PublishActivityHolder implements PublishActionHelper.PublishActionCallback {
    public final MyPublishActivity activity;

    public PublishActivityHolder(MyPublishActivity activity) {
        this.activity = activity;
    }
}
