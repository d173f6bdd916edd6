/*
 * Dialog button handler that opens the settings screen through CommonTools, using the held
 * fragment's context. The button index is ignored, so any button wired to it does the same thing.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final
class GoToSettingsClickListener implements DialogInterface.OnClickListener {
    public final QQMainTabFragment qqMainTabFragment;

    public GoToSettingsClickListener(final QQMainTabFragment qqMainTabFragment) {
        this.qqMainTabFragment = qqMainTabFragment;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // getContext() returns null while the fragment is detached.
        CommonTools.goToSettings(qqMainTabFragment.getContext());
    }
}
