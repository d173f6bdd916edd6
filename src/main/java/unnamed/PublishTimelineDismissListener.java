package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class PublishTimelineDismissListener implements DialogInterface.OnClickListener {
    public static final PublishTimelineDismissListener instance = new PublishTimelineDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int position = PublishTimelineActivity.defaultPosition;
        dialog.dismiss();
    }
}
