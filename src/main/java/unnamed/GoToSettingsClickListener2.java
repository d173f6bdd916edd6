/*
 * Dialog button listener that opens the settings screen for the activity given at construction
 * through CommonTools.goToSettings; the dialog and button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class GoToSettingsClickListener2 implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public GoToSettingsClickListener2(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonTools.goToSettings(this.activity);
    }
}
