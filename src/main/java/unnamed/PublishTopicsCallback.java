/*
 * Parses the topic list for the publish screen and splits it between selected and recommended
 * topics. Every returned topic goes into allTopics. When the activity has a source topic id, the
 * matching topic is selected and the rest are recommended; with no id, all are recommended. Both
 * topic adapters are then refreshed.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class PublishTopicsCallback implements RespCallback {

    public final PublishTimelineActivity activity;

    public PublishTopicsCallback(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String result) {
        // The anonymous TypeReference subclass keeps the generic type, so fastjson can build
        // DataResp with a VideoChatResp payload.
        DataResp<VideoChatResp> resp = JSON.parseObject(result, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) { });
        if (resp.isSuccess()) {
            VideoChatResp data = resp.getData();
            if (null != data) {
                // Topics are appended without clearing, so a second response adds them again.
                activity.allTopics.addAll(data.getTopics());
                if (!TextUtils.isEmpty(activity.sourceTopicId)) {
                    // With source id "7" and topics 3, 7 and 9, topic 7 is selected and topics 3
                    // and 9 are recommended.
                    for(TopicBean bean: data.getTopics()) {
                        if (activity.sourceTopicId.equals(bean.getId())) {
                            activity.selectedTopics.add(bean);
                        } else {
                            activity.recommendTopics.add(bean);
                        }
                    }
                    // When no returned topic matches, a topic is built from the source id and the
                    // note title, so the source topic is still selected.
                    if (activity.selectedTopics.isEmpty()) {
                        TopicBean bean = new TopicBean();
                        bean.setId(activity.sourceTopicId);
                        bean.setTitle(activity.noteTitle);
                        activity.selectedTopics.add(bean);
                    }
                } else {
                    activity.recommendTopics.addAll(data.getTopics());
                }
                // Both adapters are notified because either list may have changed.
                activity.selectedTopicAdapter.notifyDataSetChanged();
                activity.recommendTopicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures are ignored and the topic lists stay as they were.
     */
    @Override
    public void onFailure(int errorCode, Exception exception) {

    }
}
