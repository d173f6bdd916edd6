package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;

/**
 * Cancel of the entry screen's permission dialog: the dialog closes and the entry button, which
 * the tap disabled, becomes clickable again.
 */
public final class CancelClickListener3 implements DialogInterface.OnClickListener {
    public final VideoChatEntryActivity activity;

    public CancelClickListener3(VideoChatEntryActivity videoChatEntryActivity) {
        this.activity = videoChatEntryActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.actionView.setClickable(true);
    }
}
