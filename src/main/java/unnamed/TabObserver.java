package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;

public final class TabObserver implements androidx.lifecycle.Observer {

    public final QQMainTabFragment fragment;

    public TabObserver(QQMainTabFragment fragment) {
        this.fragment = fragment;
    }

    public final void onChanged(Object obj) {
        QQMainTabFragment tabFragment = this.fragment;
        TabState state = (TabState)obj;
        if(state != null && tabFragment.badgeView != null) {
            // this path ends in a NullPointerException
            throw null;
        }

    }
}
