/*
 * Parses the hot-topic answer and appends each returned topic to the picker's adapter list unless
 * its id matches one in selectedTopics. The adapter is refreshed once, after the whole loop.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.home.TopicAddActivity;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

/**
 * Hot topics for the topic picker (square/topics?type=hot_topic), read like the publish page's
 * recommended topics; topics the publish page has already chosen are left out.
 */
public class TopicListCallback implements RespCallback {

    public final TopicAddActivity activity;

    public TopicListCallback(TopicAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String result) {
        DataResp<VideoChatResp> resp = JSON.parseObject(result, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) { });
        // A body that fails to parse, a failed answer or a missing topic list adds nothing and
        // leaves the adapter untouched.
        if (resp == null || !resp.isSuccess() || resp.getData() == null || resp.getData().getTopics() == null) {
            return;
        }
        for (TopicBean topic : resp.getData().getTopics()) {
            boolean chosen = false;
            if (activity.selectedTopics != null) {
                for (TopicBean selected : activity.selectedTopics) {
                    // A selected entry without an id never matches. A returned topic without an id
                    // is therefore always added.
                    if (selected.getId() != null && selected.getId().equals(topic.getId())) {
                        chosen = true;
                        break;
                    }
                }
            }
            if (!chosen) {
                // Topics are appended to whatever the list already holds. The list is not cleared
                // first, so a repeated answer adds its topics again.
                activity.adapterTopics.add(topic);
            }
        }
        activity.topicAdapter.notifyDataSetChanged();
    }

    /**
     * Failures are ignored, and the list keeps what it had.
     */
    @Override
    public void onFailure(int errorCode, Exception exception) {
    }
}
