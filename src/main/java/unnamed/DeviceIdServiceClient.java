/*
 * Fetches a device id from a bound system service and hands it to a promise-backed callback.
 * requestDeviceId binds the service. If the binder has not connected yet, it parks the callback
 * and returns with the binding left open, and onServiceConnected wraps the binder and replays the
 * request with the parked callback. Once a binder is present, the id is read and passed to the
 * callback, then the finally block unbinds and clears the binder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class DeviceIdServiceClient {
    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = new IDeviceIdService(iBinder);
            // pending is cleared before the replay, so a later reconnection does not repeat the
            // request.
            if (pending) {
                pending = false;
                requestDeviceId(pendingCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    public IDeviceIdService binder;
    private boolean pending;
    private DeviceIdManager.Callback pendingCallback;


    public Context context;
    public boolean bound;

    public DeviceIdServiceClient(Context context) {
        this.context = context;
    }

    public void requestDeviceId(DeviceIdManager.Callback callback) {
        boolean waiting = false;
        try {
            context.getPackageName();
            Intent it = new Intent();
            it.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            bound = context.bindService(it, connection, Context.BIND_AUTO_CREATE);
            // Setting waiting stops the finally block from resolving the promise or unbinding,
            // which keeps the connection open for onServiceConnected.
            if (bound && binder == null) {
                pendingCallback = callback;
                pending = true;
                waiting = true;
                return;
            }
            if (bound && binder != null) {
                String deviceId = binder.getDeviceId();
                binder.init();
                binder.close();
                binder.close();

                // Any non-null callback is cast to PromiseCallback, so a different Callback type
                // throws here and lands in the catch.
                if (callback != null) {
                    ((PromiseCallback) callback).onDeviceId(deviceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the promise is resolved with an empty string once the request completes
            if (callback != null && !waiting) {
                Promise promise = ((PromiseCallback) callback).promise;
                float density = CommonTools.DENSITY;
                promise.resolve("");
            }
            // Unbinds whenever the bind succeeded, including after an exception, and clears binder.
            if (bound && !waiting) {
                context.unbindService(connection);
                binder = null;
            }
        }
    }
}
