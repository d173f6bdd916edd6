/*
 * Turns a raw IBinder into a DUListener. A null binder gives null, a binder that already holds a
 * local DUListener is returned as it is, and any other binder is wrapped in a DUListenerProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public abstract class DUListenerStub extends Binder implements DUListener {

    public static DUListener asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // queryLocalInterface returns an object only when this binder lives in the caller's
        // process and was attached under this descriptor, so such calls skip the proxy.
        android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface("cn.shuzilm.core.DUListener");
        if (((iin != null) && (iin instanceof DUListener))) {
            return ((DUListener)iin);
        }
        return new DUListenerProxy(obj);
    }
}
