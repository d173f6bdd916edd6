/*
 * Runnable that gets a device identifier and delivers it to the callback while holding the Lock
 * kept in DUHelper. It creates and initialises a DeviceIdProvider when none exists, and calls init
 * again if the provider is not ready. It reports an empty string if the provider is still not
 * ready or the call for the upper-cased manufacturer returns null. The lock is released in
 * finally; a thrown error is printed and nothing is delivered.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import cn.shuzilm.core.DUHelper;

import java.util.concurrent.locks.Lock;

public final class DeviceIdTask implements Runnable {
  public final Context context;

  public final DUListener callback;

  @Override
  public void run() {
    try {
      Lock lock = DUHelper.f;
      lock.lock();
      if(DUHelper.c == null) {
        DUHelper.c = new DeviceIdProvider(this.context);
        DUHelper.c.init();
      }

      if(!DUHelper.c.ready) {
        DUHelper.c.init();
      }

      if(DUHelper.c.ready) {
        String deviceId = DUHelper.b(this.context, Build.MANUFACTURER.toUpperCase());
        if(deviceId == null) {
          deviceId = "";
        }
        this.callback.onResult(deviceId);
      } else {
        this.callback.onResult("");
      }
    } catch (Throwable th) {
      th.printStackTrace();
    } finally {
      DUHelper.f.unlock();
    }

  }

  public DeviceIdTask(Context context, DUListener callback) {
    this.context = context;
    this.callback = callback;
  }
}
