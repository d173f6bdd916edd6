/*
 * Lifecycle observer that ignores the emitted value and reloads QQMainFragment's data through
 * refreshData on every change.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public final class FragmentRefreshObserver implements Observer {

    public final QQMainFragment fragment;

    public FragmentRefreshObserver(QQMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.refreshData();
    }
}
