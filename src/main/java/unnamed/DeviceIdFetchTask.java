/*
 * Runnable that makes one lookup through DUHelper.d.n with the stored context, channel id, app key
 * and extra string, then hands the returned string to the listener.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class DeviceIdFetchTask implements Runnable {
    public final Context context;
    public final String channelId;
    public final String appKey;
    public final String extra;
    public final DUListener callback;

    public DeviceIdFetchTask(DUHelper helper, Context context, String channelId, String appKey, String extra, DUListener listener) {
        this.context = context;
        this.channelId = channelId;
        this.appKey = appKey;
        this.extra = extra;
        this.callback = listener;
    }

    @Override
    public void run() {
        try {
            String result = DUHelper.d.n(this.context, this.channelId, this.appKey, this.extra);
            DUListener listener = this.callback;
            // A null listener is allowed, and the result is then dropped.
            if (listener != null) {
                listener.onResult(result);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the listener is not called on failure.
            e.printStackTrace();
        }
    }
}
