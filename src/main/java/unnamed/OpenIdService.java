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

            public String getOpenId(String imei, String sdkClientId, String sdkClientSecret) {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                String str = null;
                try {
                    parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
                    parcel.writeString(imei);
                    parcel.writeString(sdkClientId);
                    parcel.writeString(sdkClientSecret);
                    remote.transact(1, parcel, parcel2, 0);
                    parcel2.readException();
                    str = parcel2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    parcel.recycle();
                    parcel2.recycle();
                }
                return str;
            }

        }

    }

}
