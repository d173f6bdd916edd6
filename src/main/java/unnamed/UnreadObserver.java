/*
 * Refreshes one row of the main fragment's list whenever the observed LiveData emits a position.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public final class UnreadObserver implements Observer {
    public final QQMainFragment fragment;

    public UnreadObserver(QQMainFragment qQMainFragment) {
        this.fragment = qQMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The emitted value must be an Integer row position; that single item is rebound.
        Integer position = (Integer) obj;
        fragment.adapter.notifyItemChanged(position.intValue());
    }
}
