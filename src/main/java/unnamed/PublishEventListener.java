package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;

/**
 * A date was published ("action_new_published_event"): the list of the user's dates is loaded
 * again.
 */
public final class PublishEventListener implements Observer<Object> {
    public final MyPublishActivity activity;

    public PublishEventListener(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object event) {
        activity.refreshLayout.startRefresh();
    }
}
