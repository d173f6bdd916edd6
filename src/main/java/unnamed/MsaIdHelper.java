/*
 * Fetches a device identifier by binding to an external identifier service and reports it through
 * a DeviceIdFetcher.IdCallback. requestOaid first starts a companion service with startKlService,
 * then binds to the id service. The binder is delivered to the ServiceConnection and passed
 * through a one-slot blocking queue, on which requestOaid waits. The binder is then wrapped in
 * RemoteStringProxy to read the id, and the connection is released in the finally block.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.concurrent.LinkedBlockingQueue;

public class MsaIdHelper {
    public Context  context;
    public ServiceConnection          serviceConnection;
    public boolean                          bound;
    /**
     * With a capacity of 1, only one binder waits at a time; a second put blocks until take has
     * removed the first.
     */
    public final   LinkedBlockingQueue<IBinder>    bindingQueue = new LinkedBlockingQueue<>(1);

    public MsaIdHelper(Context context) {
        this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    try {
                        // put can block or be interrupted. Any exception here is only logged,
                        // which leaves the waiting take in requestOaid without a binder.
                        MsaIdHelper.this.bindingQueue.put(service);
                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
        this.context = context;
    }

    public void requestOaid(DeviceIdFetcher.IdCallback callback) {
        try {
            this.context.getPackageManager().getPackageInfo("", 0);
            String packageName = this.context.getPackageName();
            this.startKlService(packageName);
            Intent intent = new Intent();
            intent.setClassName("", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            intent.putExtra("", packageName);
            // bound records whether bindService succeeded, so the finally block unbinds only a
            // connection that was actually requested.
            if (this.bound = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                // take blocks the calling thread until onServiceConnected puts the binder in the
                // queue.
                IBinder binder = this.bindingQueue.take();
                RemoteStringProxy proxy = new RemoteStringProxy(binder);
                String oaid = proxy.getName();
                // With a null callback, the id is still read but not delivered.
                if (callback != null) {
                    callback.onIdResult(oaid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The promise is resolved on every path, also when binding fails
            if (callback != null) {
                // The callback must be a PromiseIdCallback; any other implementation makes this
                // cast throw inside the finally block.
                Promise promise = ((PromiseIdCallback) callback).promise;
                float density = CommonTools.DENSITY;
                promise.resolve("");
            }
            if (this.bound) {
                this.context.unbindService(this.serviceConnection);
            }
        }
    }

    /**
     * Starts the companion service with the caller's package name as an extra. A failed package
     * lookup or service start is logged and otherwise ignored, so requestOaid carries on to the
     * bind step either way.
     */
    public final void startKlService(String packageName) {
        try {
            this.context.getPackageManager().getPackageInfo("", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClassName("", "com.mdid.msa.service.MsaKlService");
        intent.setAction("com.bun.msa.action.start.service");
        intent.putExtra("", packageName);

        try {
            intent.putExtra("", true);
            if (this.context.startService(intent) != null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
