/*
 * Adds the tapped candidate topic to the publish activity's selected topics, capped at three, and
 * shows a toast instead when three are already selected.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class TopicAddClickListener
implements View.OnClickListener {
    public final TopicAdapter.ItemHolder holder;

    public TopicAddClickListener(TopicAdapter.ItemHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        TopicAdapter.ItemHolder itemHolder = this.holder;
        TopicAdapter.ItemSource itemSource = itemHolder.getAdapter().itemSource;
        // The adapter position is read at click time, so it matches the list as it is after
        // earlier removals.
        int position = itemHolder.getAdapterPosition();
        // Requires the adapter's item source to be a PublishTopicSource; any other source makes
        // this cast throw.
        PublishTimelineActivity activity = ((PublishTopicSource)itemSource).activity;
        // The check runs before adding, so with two selected a tap adds the third and the next tap
        // only shows the toast.
        if (activity.selectedTopics.size() >= 3) {
            activity.showToast(QQToast.simpleShort("\u6700\u591a\u53ea\u80fd\u6dfb\u52a03\u4e2a\u8bdd\u9898\u54e6"));
        } else {
            // move the tapped topic from the candidates into the selection
            activity.selectedTopics.add(activity.topics.get(position));
            activity.selectedTopicAdapter.notifyDataSetChanged();
            // The topic is read by get before remove, so removing first would move the item that
            // followed it.
            activity.topics.remove(position);
            activity.topicAdapter.notifyDataSetChanged();
        }
    }
}
