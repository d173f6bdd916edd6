/*
 * Refresh listener that reloads people in QQMainFragment with true, the current page and the
 * stored longitude and latitude, all read when the refresh fires.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public final class RefreshCallback2 implements RefreshListener {
    public final QQMainFragment fragment;

    public RefreshCallback2(QQMainFragment qQMainFragment) {
        this.fragment = qQMainFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadPeople(true, fragment.page, this.fragment.longitude, this.fragment.latitude);
    }
}
