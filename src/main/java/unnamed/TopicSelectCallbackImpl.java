/*
 * Works directly on TopicAddActivity's adapterTopics, resultTopics, maxSelectNum, currentTopic and
 * topicAdapter. Each TopicBean's selected flag and its membership in resultTopics are changed
 * together, so the two always match.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.TopicAddActivity;
import com.dorrelix.qiaoqiao.home.adapter.TopicHotAdapter;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

/**
 * Tap on a hot topic of the topic picker: picks or unpicks it (at most maxSelectNum) and keeps
 * resultTopics and the done button's count in step.
 */
public final class TopicSelectCallbackImpl implements TopicHotAdapter.OnItemClickListener {

    public final TopicAddActivity activity;
    public final TextView textView;

    public TopicSelectCallbackImpl(TopicAddActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Out-of-range positions, such as a tap that arrives after the list has changed, are
        // dropped with no effect.
        if (position < 0 || position >= activity.adapterTopics.size()) {
            return;
        }
        TopicBean topic = activity.adapterTopics.get(position);
        // Unpicking is always allowed, even when the limit has been reached.
        if (topic.isSelected) {
            topic.isSelected = false;
            activity.resultTopics.remove(topic);
        } else if (activity.resultTopics.size() >= activity.maxSelectNum) {
            activity.showToast(QQToast.simpleShort("最多只能添加3个话题哦"));
            return;
        } else {
            topic.isSelected = true;
            activity.resultTopics.add(topic);
        }
        activity.currentTopic = topic;
        // An empty selection shows the plain label; otherwise the count is appended, so two picks
        // give "完成(2)".
        textView.setText(activity.resultTopics.isEmpty() ? "完成" : "完成(" + activity.resultTopics.size() + ")");
        activity.topicAdapter.notifyItemChanged(position);
    }
}
