package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

/** Redraws the match list after a later page was appended to QQMainFragment.cachedPeoples. */
public final class ReloadRunnable implements Runnable {
    public final QQMainFragment.PeopleRespCallback callback;

    public ReloadRunnable(QQMainFragment.PeopleRespCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.adapter.notifyDataSetChanged();
    }
}
