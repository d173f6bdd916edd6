package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.videochat.LiveActivity;
import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity;

/**
 * Handles video_match/syn for the invite screen: with the match switch open, the call screen
 * starts in invite mode (source "pp_video_match_inv") with the inviter as remoteId.
 */
public class SynRequestCallback implements RespCallback {

    public final VideoChatInviteActivity activity;

    public SynRequestCallback(VideoChatInviteActivity activity) {
        this.activity = activity;
    }

    /**
     * The call screen with the settings of a video_match/syn answer, as the extras LiveActivity
     * reads (app id, balance, left times, log cert, the gaps and the per-minute cost).
     */
    public static Intent liveIntent(Context context, VideoChatResp data) {
        return new Intent(context, LiveActivity.class)
                .putExtra("app_id", data.getApp_id())
                .putExtra("balance", data.getBalance())
                .putExtra("left_times", data.getLeft_times())
                .putExtra("log_cert", data.getLog_cert())
                .putExtra("male_deduct_gap", data.getMale_deduct_gap())
                .putExtra("male_each_cost", data.getMale_each_cost())
                .putExtra("poll_gap", data.getPoll_gap())
                .putExtra("unmask_gap", data.getUnmask_gap())
                .putExtra("ask_unmask_gap", data.getAsk_unmask_gap());
    }

    @Override
    public void onFailure(int code, Exception ex) {
    }

    @Override
    public void onSucceed(String s) {
        DataResp<VideoChatResp> dataResp = JSON.parseObject(s, new TypeReference<DataResp<VideoChatResp>>(DataResp.class){});
        if (dataResp.isSuccess()) {
            if (dataResp.getData().isVideo_match_open()) {
                activity.startActivity(liveIntent(activity, dataResp.getData())
                        .putExtra("source", "pp_video_match_inv")
                        .putExtra("remoteId", activity.remoteId));
            }
        } else if (!TextUtils.isEmpty(dataResp.getMsg())) {
            Toast.makeText(activity, dataResp.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
