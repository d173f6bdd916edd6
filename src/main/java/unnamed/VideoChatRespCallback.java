/*
 * Fills the caller card in VideoChatInviteActivity from the server reply: a round avatar, the
 * nickname and a line with age, city and constellation. Failures are ignored, so the views keep
 * whatever they showed before.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity;

public class VideoChatRespCallback implements RespCallback {

    public final VideoChatInviteActivity activity;

    public VideoChatRespCallback(VideoChatInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Exception exc) {
    }

    @Override
    public void onSucceed(String str) {
        DataResp dataResp = JSON.parseObject(str, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
        });
        // A reply that parses but is not marked successful changes nothing.
        if (dataResp.isSuccess()) {
            VideoChatResp videoChatResp = (VideoChatResp) dataResp.getData();
            // Glide ties the load to the activity's lifecycle and crops the image to a circle
            // before showing it in avatarView.
            Glide.with(this.activity).load(videoChatResp.getMascara()).apply(RequestOptions.circleCropTransform()).into(this.activity.avatarView);
            this.activity.nameView.setText(videoChatResp.getNickname());
            // The three values are joined with a middle dot, and a fixed suffix follows the age.
            this.activity.statusView.setText(videoChatResp.getAge() + "岁·" + videoChatResp.getCity() + "·" + videoChatResp.getConstellation());
        }
    }
}
