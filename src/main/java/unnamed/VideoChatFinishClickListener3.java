/*
 * Back handler for the video chat finish screen. It records a "back" impression, sets result code
 * 10003 for the caller and finishes the activity.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.videochat.VideoChatFinishActivity;

public final class VideoChatFinishClickListener3 implements View.OnClickListener {
    public final VideoChatFinishActivity activity;

    public VideoChatFinishClickListener3(VideoChatFinishActivity videoChatFinishActivity) {
        this.activity = videoChatFinishActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendImpression("back");
        activity.setResult(10003);
        activity.finish();
    }
}
