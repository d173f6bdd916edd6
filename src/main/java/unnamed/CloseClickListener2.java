package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.VideoMatchInfoDialog;

/**
 * The rules dialog's "got it" button: closes the dialog.
 */
public final class CloseClickListener2 implements View.OnClickListener {
    public final VideoMatchInfoDialog dialog;

    public CloseClickListener2(VideoMatchInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
