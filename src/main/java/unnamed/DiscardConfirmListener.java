package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

/**
 * "确定" on the publish page's "是否放弃编辑？" dialog: the draft is dropped and the page closes.
 */
public final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    public final PublishTimelineActivity activity;

    public DiscardConfirmListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
