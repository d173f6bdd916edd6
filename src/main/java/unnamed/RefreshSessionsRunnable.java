package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

/** Shows the fragment's sessions again under the current filter (on the UI thread). */
public final class RefreshSessionsRunnable implements Runnable {
    public final MessageFragment fragment;

    public RefreshSessionsRunnable(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.applyFilter();
    }
}
