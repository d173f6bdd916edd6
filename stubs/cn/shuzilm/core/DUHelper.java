// Stand-in for the shuzilm device-fingerprint SDK's DUHelper (not served on Maven): no fingerprint service here, so every lookup answers without an id.
package cn.shuzilm.core;

import android.content.Context;
import android.hardware.SensorEvent;
import android.telephony.PhoneStateListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members the app's files call, under the names they call them by. The id query answers an
 * empty map (no "device_id"); reports to the fingerprint server go nowhere. The callback argument
 * is typed Object: its type is the app's own (unnamed.DeviceCallback), and the stand-in never
 * calls it, as no result ever arrives.
 */
public class DUHelper extends PhoneStateListener {

    /** The one helper instance. */
    public static final DUHelper d = new DUHelper();
    /** Application context given to x(..). */
    public static Context b;
    /** Api key given to x(..). */
    public static String h;
    /** Extra fields for the report. */
    public static final JSONObject i = new JSONObject();
    /** Request fields set by A(..). */
    public static final JSONObject j = new JSONObject();

    /** Set once the helper registered itself. */
    public boolean a;

    private DUHelper() {
        super(Runnable::run);
    }

    /** Init with the api key: remembers both; there is no native service to start. */
    public static void x(Context context, String apiKey) {
        b = context == null ? null : context.getApplicationContext();
        h = apiKey;
    }

    public static void a(Context context) {
        if (context != null && b == null) {
            b = context.getApplicationContext();
        }
    }

    /** Sets one request field. */
    public static void A(String key, String value) {
        try {
            j.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void d(Context context, String request, String extra1, String extra2) {
    }

    public static void e(Context context, SensorEvent event) {
    }

    public static void j(DUHelper helper, Context context) {
    }

    /** Report to the fingerprint server: there is none. */
    public static void m(Context context, String request, String extras) {
    }

    /** Query with callback: answers a map without "device_id"; the callback gets nothing. */
    public static Map<String, String> u(Context context, String channel, String message, int flag, Object callback) {
        return new HashMap<>();
    }

    public void i(Context context, JSONObject request, String channel) {
    }
}
