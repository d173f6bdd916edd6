/*
 * Passes the binder of a bound service across threads through a one-slot blocking queue.
 * onServiceConnected puts the binder, and a take() on binderQueue blocks until that has happened.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderHelper {
    /**
     * With capacity 1, a second put blocks the callback thread until the first binder has been
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    public Context context;

    public boolean bound;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                binderQueue.put(service);
            } catch (Exception e) {
                // An interrupted put is printed, and that binder is lost.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public ServiceBinderHelper(Context context) {
        this.context = context;
    }

}
