/*
 * IInterface holder that stores a binder together with a descriptor string and a transaction code,
 * and returns the binder from asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteInterfaceProxy implements IInterface
{
    public String descriptor;
    public int code;
    public IBinder binder;
    
    public RemoteInterfaceProxy(final DeviceIdCollector deviceIdCollector, final IBinder binder, final String descriptor, final int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }
    
    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
