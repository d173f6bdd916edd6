/*
 * Loads the native library du and, while helper.a is false and the thread has a looper, registers
 * DUHelper.d for signal-strength updates and calls DUHelper.j with the context; any Throwable is
 * caught and printed.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.shuzilm.core.DUHelper;

public final class DeviceIdInitRunnable implements Runnable {
    public final Context context;

    public DeviceIdInitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            System.loadLibrary("du");
            DUHelper helper = DUHelper.d;
            // Register the helper once, only on a thread that has a looper
            if (!helper.a && Looper.myLooper() != null) {
                ((TelephonyManager) DUHelper.b.getSystemService("phone")).listen(helper, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                DUHelper.j(helper, this.context);
            }
            // Set even when the looper check skipped registration, so a later run will not
            // register.
            helper.a = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
