/*
 * Asks a remote identifier service for an id over Binder. The connection callback stores the
 * service when it connects and clears it on disconnect. getOaid sends the app's package name, the
 * SHA-1 hex of its first signing certificate and the requested id type, and returns null until a
 * service is stored.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;

import java.security.MessageDigest;

public class OpenIdClient {

    public Context context;
    public String signatureDigest;
    public OpenIdService service;
    public boolean bound;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            OpenIdClient client = OpenIdClient.this;
            int transactionCode = OpenIdService.Stub.transactionCode;
            OpenIdService openIdService;
            if (binder == null) {
                openIdService = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                // queryLocalInterface returns the service's own object when it lives in this
                // process; any other binder is wrapped in a proxy.
                if (localInterface != null && localInterface instanceof OpenIdService) {
                    openIdService = (OpenIdService) localInterface;
                } else {
                    openIdService = new OpenIdBinder.Stub.OpenIdProxy(binder);
                }
            }

            client.service = openIdService;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            OpenIdClient.this.service = null;
        }
    };

    public OpenIdClient(Context context) {
        this.context = context;
    }

    public final String getOaid(String idType) {
        String packageName = this.context.getPackageName();
        String digest = this.signatureDigest;
        if (digest == null) {
            Signature[] signatures;

            try {
                // GET_SIGNATURES fills packageInfo.signatures; a failed lookup leaves the digest
                // null.
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (Exception e) {
                e.printStackTrace();
                signatures = null;
            }

            String hexDigest = null;
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                byte[] bytes = signature.toByteArray();

                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    if (messageDigest != null) {
                        bytes = messageDigest.digest(bytes);
                        StringBuilder sb = new StringBuilder();

                        for (int i = 0; i < bytes.length; ++i) {
                            // OR-ing 256 forces three hex digits, so substring(1, 3) keeps two
                            // with any leading zero: byte 0x0A gives 10a then 0a, and byte -1
                            // gives 1ff then ff.
                            String hex = Integer.toHexString(bytes[i] & 255 | 256);
                            hex = hex.substring(1, 3);
                            sb.append(hex);
                        }

                        hexDigest = sb.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed lookup caches null, so the next call computes again; a computed digest is
            // reused on later calls.
            this.signatureDigest = hexDigest;
        }

        String openId = null;

        try {
            OpenIdService current = this.service;
            if (current != null) {
                // Only a stored service of type OpenIdService.Stub.Proxy is queried; another type
                // throws ClassCastException, which is printed and leaves the result null.
                openId = ((OpenIdService.Stub.Proxy) current).getOpenId(packageName, this.signatureDigest, idType);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return openId;
    }
}
