/*
 * Dialog button handler that calls the common tools' goToSettings with the stored activity,
 * whichever button index fired it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class GoToSettingsClickListener3 implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GoToSettingsClickListener3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonTools.goToSettings(this.activity);
    }
}
