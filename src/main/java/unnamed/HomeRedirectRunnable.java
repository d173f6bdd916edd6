/*
 * Opens HomeActivity only while the static HomeActivity.isLaunched flag is false, optionally
 * passing a source extra. When started from MainActivity, it also finishes that activity. It
 * notifies MainApplication and then sets the flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.home.HomeActivity;

public final class HomeRedirectRunnable implements Runnable {

    public final Context context;
    public final String source;

    public HomeRedirectRunnable(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public final void run() {
        ReadableMap params = AppDelegateBridge.params;
        // Only open the home screen once
        if (!HomeActivity.isLaunched) {
            Intent intent = new Intent(context, HomeActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; otherwise Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The extra is added only for a non-empty source; null and "" are both skipped.
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("source", source);
            }
            context.startActivity(intent);
            if (context instanceof MainActivity) {
                ((MainActivity) context).finish();
            }
            MainApplication.getInstance().onHomeLaunched();
            // Setting the flag after the launch makes any later run of this runnable do nothing.
            HomeActivity.isLaunched = true;
        }
    }
}
