/*
 * Binder client whose getName makes one synchronous transaction and reads back a single string.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteStringProxy implements IInterface
{
    public IBinder binder;
    
    public RemoteStringProxy(final IBinder binder) {
        this.binder = binder;
    }
    
    @Override
    public IBinder asBinder() {
        return this.binder;
    }
    
    public String getName() {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        String string;
        try {
            data.writeInterfaceToken("");
            // Code 3 with flags 0 is a blocking call; readException rethrows a remote error, and
            // that or any transport failure makes the result null.
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            string = reply.readString();
        }
        catch (Throwable t) {
            string = null;
        }
        // Both parcels return to the pool after the try, whether the call succeeded or not.
        reply.recycle();
        data.recycle();
        return string;
    }
}
