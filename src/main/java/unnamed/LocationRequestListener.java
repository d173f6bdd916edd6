/*
 * Holds a QQMainFragment as a RequestLocationFragment.SettingsTarget and declares no methods of
 * its own.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public final class LocationRequestListener implements RequestLocationFragment.SettingsTarget
{
    public final QQMainFragment fragment;
    
    public LocationRequestListener(final QQMainFragment fragment) {
        this.fragment = fragment;
    }
}
