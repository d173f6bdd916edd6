/*
 * Click handler that closes the video chat entry screen by finishing the activity given at
 * construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final VideoChatEntryActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public CloseClickListener(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }
}
