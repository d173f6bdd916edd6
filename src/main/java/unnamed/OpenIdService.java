/*
 * Client side of a binder interface that asks a remote service for an open ID. Proxy2 wraps a
 * remote IBinder and marshals the request into a Parcel, sends it with a blocking transact and
 * reads back either a remote exception or the ID string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {

    public abstract class Stub extends Binder implements IOpenIdService {

        public static final int TRANSACTION_getOpenId = 0;

        public static class Proxy2 implements IOpenIdService {

            public IBinder remote;

            public Proxy2(IBinder remoteParam) {
                remote = remoteParam;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The argument order here must match the order in which the remote side reads its
             * strings. Any failure, including a remote exception surfaced by readException, is
             * printed and yields null.
             */
            public String getOpenId(String imei, String sdkClientId, String sdkClientSecret) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String openId = null;
                try {
                    // The remote side checks this descriptor before it reads the arguments.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(imei);
                    data.writeString(sdkClientId);
                    data.writeString(sdkClientSecret);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    openId = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return openId;
            }

        }

    }

}
