package unnamed;

import android.widget.TextView;

import com.dorrelix.qiaoqiao.home.TopicAddActivity;

/**
 * Holds the topic-add activity and the text view the topic callback works on.
 */
public final class TopicSelectCallbackImpl implements TopicAdapter.TopicSelectCallback {

    public final TopicAddActivity activity;
    public final TextView textView;

    public TopicSelectCallbackImpl(TopicAddActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }
}
