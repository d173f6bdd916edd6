package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.TopicAddActivity;

/**
 * Done button of the topic picker: the picked topics go back to the publish page under
 * "selectedList" with result code 2001.
 */
public final class DoneClickListener implements View.OnClickListener {
    private static final int TOPIC_ADD_RESULT = 2001;

    public final TopicAddActivity activity;

    public DoneClickListener(TopicAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("selectedList", activity.resultTopics);
        activity.setResult(TOPIC_ADD_RESULT, intent);
        activity.finish();
    }
}
