/*
 * Click handler on the video chat finish screen that logs a "match_view" click, returns result
 * code 10003 and closes the screen.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.videochat.VideoChatFinishActivity;

public final class VideoChatFinishClickListener implements View.OnClickListener {
    public final VideoChatFinishActivity activity;

    public VideoChatFinishClickListener(VideoChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.reportClick("match_view");
        // The result is set before finish() so the launching screen receives 10003.
        this.activity.setResult(10003);
        this.activity.finish();
    }
}
