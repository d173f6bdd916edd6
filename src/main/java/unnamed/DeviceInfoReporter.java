/*
 * Runnable that passes "type", "apiKey", the context, the channel and customData into DUHelper's
 * static members, then calls DUHelper.m with the string forms of DUHelper.j and DUHelper.i. Any
 * Exception or UnsatisfiedLinkError is printed and swallowed, so the failure does not propagate
 * out of run.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.DUHelper;

public final class DeviceInfoReporter implements Runnable {
    public final Context context;
    public final String channel;
    public final String customData;

    public DeviceInfoReporter(Context context, String channel, String customData) {
        this.context = context;
        this.channel = channel;
        this.customData = customData;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            DUHelper.A("type", "0");
            DUHelper.A("apiKey", DUHelper.h);
            DUHelper.d.i(this.context, DUHelper.j, this.channel);
            DUHelper.i.put("custom", this.customData);
            DUHelper.m(this.context, DUHelper.j.toString(), DUHelper.i.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
        }
    }
}
