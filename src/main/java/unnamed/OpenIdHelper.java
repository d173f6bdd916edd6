/*
 * Fetches an open ID for this app from a service bound under "com.heytap.openid.IOpenID". The
 * ServiceConnection stores a service interface when the binder connects and clears it on
 * disconnect. getOpenId computes and caches a SHA1 hex of the app's first signing certificate. It
 * then asks the stored service for the ID with the package name, that hash and the caller's
 * string, and returns null until the connection has connected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;

import java.security.MessageDigest;

public class OpenIdHelper {

    public Context context;
    public IOpenIdService service;
    public String signatureHash;
    public ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            OpenIdHelper openIdHelper = OpenIdHelper.this;
            int i = IOpenIdService.OpenIdCallbacks.code;
            IOpenIdService iOpenIdService = null;
            if (iBinder != null) {
                // A binder from the same process yields its local interface directly; otherwise
                // the remote binder is wrapped in a proxy.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                if (queryLocalInterface != null && (queryLocalInterface instanceof IOpenIdService)) {
                    iOpenIdService = (IOpenIdService) queryLocalInterface;
                } else {
                    iOpenIdService = new IOpenIdService2.OpenIdStub.OpenIdStubProxy(iBinder);
                }
            }
            // A null binder leaves the service null.
            openIdHelper.service = iOpenIdService;
        }

        public void onServiceDisconnected(ComponentName componentName) {
            OpenIdHelper.this.service = null;
        }
    };

    public OpenIdHelper(Context context) {
        this.context = context;
    }

    public final String getOpenId(String str) {
        String hexDigest = null;
        String packageName = this.context.getPackageName();
        // The hash is computed only while signatureHash is null. A failed computation stores null,
        // so the next call tries again.
        if (this.signatureHash == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                final byte[] byteArray = packageInfo.signatures[0].toByteArray();
                try {
                    // SHA1 fingerprint of the signing certificate as lowercase hex
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    if (instance != null) {
                        byte[] digest = instance.digest(byteArray);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            // OR with 256 forces three hex digits, and substring(1,3) keeps the
                            // last two with any leading zero. Byte 0x0A gives "10a" and so "0a";
                            // byte -1 masks to 255, giving "1ff" and so "ff".
                            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        hexDigest = sb.toString();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            this.signatureHash = hexDigest;
        }
        // Without a connected service the method returns null, though a computed hash stays
        // cached.
        IOpenIdService iOpenIdService = this.service;
        if (iOpenIdService == null) {
            return null;
        }
        try {
            // The service is cast to OpenIdProxy. A service of another type prints the
            // ClassCastException and yields null.
            return ((IOpenIdService.OpenIdCallbacks.OpenIdProxy) iOpenIdService).getOpenId(packageName, this.signatureHash, str);
        } catch (ClassCastException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
