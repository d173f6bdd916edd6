/*
 * Lifecycle observer that calls the home activity's startBackgroundInit on every change and
 * ignores the new value.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.HomeActivity;

public final class UnreadCountCallback2 implements Observer {
    public final HomeActivity activity;

    public UnreadCountCallback2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        activity.startBackgroundInit();
    }
}
