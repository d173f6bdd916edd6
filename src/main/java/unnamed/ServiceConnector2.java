/*
 * Captures the IBinder of a bound service in a single-slot blocking queue, so other code can wait
 * on the queue for the connection. The ServiceConnection pushes each binder it receives, and a
 * disconnect changes nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceConnector2 {

    public Context context;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // put waits while an earlier binder is still in the queue, because the queue holds
                // at most one.
                ServiceConnector2.this.binderQueue.put(iBinder);
            } catch (Exception e) {
                // If the wait is interrupted, the error is printed and this binder is dropped.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceConnector2(Context context) {
        this.context = context;
    }
}
