/*
 * Fills VideoChatFinishActivity's header from the video-chat response. On a successful response it
 * picks and loads the avatar, stores and shows the nickname, and shows an age, city and
 * constellation subtitle. Failures and unsuccessful responses are ignored, leaving the views as
 * they were.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.videochat.VideoChatFinishActivity;

public class VideoChatFinishCallback implements RespCallback {
    public final VideoChatFinishActivity activity;

    public VideoChatFinishCallback(VideoChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, Exception e) {
    }

    @Override
    public void onSucceed(String result) {
        // The TypeReference keeps the generic type, so fastjson builds a VideoChatResp for data.
        DataResp resp = JSON.parseObject(result, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
        });
        if (resp.isSuccess()) {
            VideoChatResp data = (VideoChatResp) resp.getData();
            RequestOptions options = RequestOptions.circleCropTransform();
            // unmask selects the avatar: 1 loads the original image and 2 the masked one. Any
            // other value loads nothing and leaves avatarUrl unchanged.
            int unmask = activity.unmask;
            if (unmask == 1) {
                activity.avatarUrl = data.getOriginal();
                Glide.with(this.activity).load(this.activity.avatarUrl).apply(options).into(this.activity.avatarView);
            } else if (unmask == 2) {
                activity.avatarUrl = data.getMascara();
                // Loads getMascara directly rather than avatarUrl, which holds the same value
                // after the line above.
                Glide.with(this.activity).load(data.getMascara()).apply(options).into(this.activity.avatarView);
            }

            this.activity.nickname = data.getNickname();
            activity.titleView.setText(activity.nickname);
            // The parts are joined with a spaced middle dot, with 岁 after the age; age 24, city
            // Paris and constellation Leo give "24岁 · Paris · Leo". A null part appears as the
            // text null.
            StringBuilder subtitle = new StringBuilder();
            subtitle.append(data.getAge());
            subtitle.append("岁");
            subtitle.append(" · ");
            subtitle.append(data.getCity());
            subtitle.append(" · ");
            subtitle.append(data.getConstellation());
            this.activity.subtitleView.setText(subtitle.toString());
        }

    }
}
