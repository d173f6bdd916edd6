package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.event.FlippedNumberEvent;
import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;

public final class TabObserver implements androidx.lifecycle.Observer {

    public final QQMainTabFragment fragment;

    public TabObserver(QQMainTabFragment fragment) {
        this.fragment = fragment;
    }

    public final void onChanged(Object obj) {
        FlippedNumberEvent state = (FlippedNumberEvent)obj;
        if(state != null && fragment.badgeView != null) {
            // The badge shows while the event asks for it, and hides as hideBadge() does otherwise.
            fragment.badgeView.setVisibility(state.getShow() ? View.VISIBLE : View.GONE);
        }

    }
}
