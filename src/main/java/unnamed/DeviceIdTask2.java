/*
 * Runs a lookup through DUHelper.d.p with the stored context and two strings, and reports the
 * result to the listener. If that lookup returns null, the helper's t(context) value is reported
 * instead. With no listener nothing is reported, and any exception is only printed.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public class DeviceIdTask2 implements Runnable {

    public final DUHelper helper;

    public final Context context;

    public final String query;

    public final String extra;

    public final DUListener listener;

    public DeviceIdTask2(DUHelper dUHelper, Context context, String str, String str2, DUListener dUListener) {
        this.helper = dUHelper;
        this.context = context;
        this.query = str;
        this.extra = str2;
        this.listener = dUListener;
    }

    @Override
    public void run() {
        try {
            String p = DUHelper.d.p(this.context, this.query, this.extra);
            if (this.listener != null) {
                // The fallback lookup runs only when a listener is present.
                if (p == null) {
                    p = this.helper.t(this.context);
                }
                this.listener.onResult(p);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
