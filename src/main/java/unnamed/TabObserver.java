package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;

public final class TabObserver implements androidx.lifecycle.Observer {

    public final QQMainTabFragment fragment;

    public TabObserver(QQMainTabFragment fragment) {
        this.fragment = fragment;
    }

    public final void onChanged(Object obj) {
        TabState state = (TabState)obj;
        if(state != null && fragment.badgeView != null) {
            // this path ends in a NullPointerException
            throw null;
        }

    }
}
