/*
 * Hands a bound service's IBinder from the main-thread connection callback to a caller waiting on
 * another thread, through a one-slot blocking queue.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    public final LinkedBlockingQueue binderQueue;
    public boolean bound;

    public BinderConnection(ServiceBinder binder) {
        this.bound = false;
        // Capacity 1: one binder is expected per connection, and a second put would block until
        // the first is taken.
        this.binderQueue = new LinkedBlockingQueue(1);
    }

    /**
     * Blocks until onServiceConnected supplies the binder. Only the first call is allowed; any
     * later call throws IllegalStateException, and an interrupt while waiting is rethrown
     * unchecked.
     */
    public final IBinder takeBinder() {
        try {
            if (!this.bound) {
                this.bound = true;
                return (IBinder) this.binderQueue.take();
            }
            throw new IllegalStateException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // An interrupt here is swallowed, so the binder is then never queued and takeBinder
            // keeps waiting.
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
