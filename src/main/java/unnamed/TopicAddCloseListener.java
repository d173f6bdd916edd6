/*
 * Click handler that finishes the topic add activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.TopicAddActivity;

public final class TopicAddCloseListener implements View.OnClickListener {

    public final TopicAddActivity activity;

    public TopicAddCloseListener(TopicAddActivity topicAddActivity) {
        this.activity = topicAddActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
