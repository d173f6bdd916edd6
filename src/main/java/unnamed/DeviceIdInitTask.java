/*
 * Runs a fixed sequence of DUHelper calls off the caller's thread: it passes in the first context,
 * then the channel under the key "f_pkg", then the application context. Any failure is printed and
 * swallowed.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class DeviceIdInitTask implements Runnable {
    public final Context context;
    public final String channel;
    public final Context appContext;

    public DeviceIdInitTask(Context context, String channel, Context appContext) {
        this.context = context;
        this.channel = channel;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        // The three calls run in this order, and a failure in one skips the ones after it.
        try {
            DUHelper.a(context);
            DUHelper.A("f_pkg", channel);
            DUHelper.d(appContext, DUHelper.j.toString(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
