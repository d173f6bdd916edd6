/*
 * Reads the running app's own signing certificates through PackageManager and reports on them as
 * JSON. Each signature's bytes are parsed into an X509Certificate by a CertificateFactory.
 * isSignedWithExpectedCert compares each certificate's subject with expectedPrincipal.
 * getCertificateInfo records the signature algorithm name, the decimal serial number and the
 * subject DN. getSignatureJson combines the two: a 1 or 0 match flag, followed by three values
 * copied from the certificate info. Parsing and lookup failures are caught, so callers get false
 * or a partly filled object instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSignatureInfo {
    /**
     * Built once at class load from a decoded name and compared with each certificate subject
     * through X500Principal.equals.
     */
    public static final X500Principal expectedPrincipal =
            new X500Principal(CommonUtils.decodeString(new byte[] {}));
    public static JSONObject getSignatureJson(final Context context) {
        final JSONObject jo = new JSONObject();
        try{
            // The flag is put first, so it stays in the result even if a later step fails.
            // JSONObject.get throws JSONException for a missing key, for example when
            // getCertificateInfo caught an error and returned an empty object. The catch below
            // then leaves the remaining three fields out.
            if (isSignedWithExpectedCert(context)) {
                jo.put(CommonUtils.decodeString(new byte[] {}), 1);
            } else {
                jo.put(CommonUtils.decodeString(new byte[] {}), 0);
            }
            final JSONObject certJo = getCertificateInfo(context);
            jo.put(CommonUtils.decodeString(new byte[] {}),
                    certJo.get(CommonUtils.decodeString(new byte[] {})));
            jo.put(CommonUtils.decodeString(new byte[] {}),
                    certJo.get(CommonUtils.decodeString(new byte[] {})));
            jo.put(CommonUtils.decodeString(new byte[] {}),
                    certJo.get(CommonUtils.decodeString(new byte[] {})));
        } catch (JSONException e) {
            final int errorCode = ErrorCodes.code;
        }
        return jo;
    }

    /**
     * 判断签名证书主体是否与预设的一致
     * @param context 上下文
     * @return 返回结果，true为一致，false为不一致
     */
    public static boolean isSignedWithExpectedCert(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] sigs = packageInfo.signatures;
            // Returns true on the first signature whose subject matches. It returns false if none
            // match or if any lookup or parse step throws.
            for (Signature sig : sigs) {
                // A new factory is requested for each signature, with the certificate type taken
                // from a decoded string.
                final CertificateFactory cf = CertificateFactory
                        .getInstance(CommonUtils.decodeString(new byte[] {}));
                final X509Certificate cert = (X509Certificate) cf
                        .generateCertificate(new ByteArrayInputStream(sig
                                .toByteArray()));
                final X500Principal principal = cert.getSubjectX500Principal();
                if (principal.equals(expectedPrincipal)) {
                    return true;
                }
            }
        } catch (Exception e) {
            final int errorCode = ErrorCodes.code;
            return false;
        }
        return false;
    }

    /**
     * 获取证书信息
     * @param context 上下文
     * @return 证书相关信息
     */
    public static JSONObject getCertificateInfo(final Context context) {
        final JSONObject certInfo = new JSONObject();
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            final Signature[] sigs = packageInfo.signatures;
            // With several signatures, each one overwrites the same three keys, so the result
            // holds the values of the last certificate in the array.
            for (Signature sig : sigs) {
                final CertificateFactory cf = CertificateFactory
                        .getInstance(CommonUtils.decodeString(new byte[] {}));
                final X509Certificate cert = (X509Certificate) cf
                        .generateCertificate(new ByteArrayInputStream(sig.toByteArray()));
                cert.getPublicKey().toString();
                // The serial number is a BigInteger, stored here as its base-10 string.
                final String sigValue = cert.getSerialNumber().toString();
                certInfo.put(CommonUtils.decodeString(new byte[] {}), cert.getSigAlgName());
                certInfo.put(CommonUtils.decodeString(new byte[] {}), sigValue);
                certInfo.put(CommonUtils.decodeString(new byte[] {}), cert.getSubjectDN().toString());
            }
        } catch (Exception e) {
            final int errorCode = ErrorCodes.code;
        }
        return certInfo;
    }
}
