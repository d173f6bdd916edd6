/*
 * Handles the match sync response. It makes the entry button clickable again on success or
 * failure, parses the JSON into DataResp of VideoChatResp, and opens the live screen when video
 * matching is open.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class VideoChatMatchCallback implements RespCallback {

    public final VideoChatEntryActivity activity;

    public VideoChatMatchCallback(VideoChatEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, Exception ex) {
        // A failure only restores the button; no message is shown.
        activity.actionView.setClickable(true);
    }

    @Override
    public void onSucceed(String s) {
        activity.actionView.setClickable(true);
        // The TypeReference keeps the generic VideoChatResp type, so getData returns that type and
        // not a plain JSON object.
        DataResp<VideoChatResp> dataResp = JSON.parseObject(s, new TypeReference<DataResp<VideoChatResp>>(DataResp.class){});
        if (dataResp.isSuccess()) {
            boolean isVideoMatchOpen = dataResp.getData().isVideo_match_open();
            // When matching is closed nothing opens and the user stays on the entry screen.
            if (isVideoMatchOpen) {
                activity.startActivity(SynRequestCallback.liveIntent(activity, dataResp.getData()));
            }
        } else if (!TextUtils.isEmpty(dataResp.getMsg())) {
            Toast.makeText(activity, dataResp.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
