// Stand-in for the shuzilm device-fingerprint SDK's DUHelper (not served on Maven): no fingerprint service here, so every lookup answers without an id.
package cn.shuzilm.core;

import android.content.Context;
import android.hardware.SensorEvent;
import android.telephony.PhoneStateListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members the app's files call, under the names they call them by. Ids are answered as null,
 * "" or an empty map (no "device_id"); reports to the fingerprint server go nowhere. Listener and
 * callback arguments are typed Object: their types are the app's own (unnamed.DUListener,
 * unnamed.DeviceCallback), and the stand-in never calls them, as no result ever arrives.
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
    /** Guards the helper's one-time work. */
    public static final Lock f = new ReentrantLock();
    /** Runs the helper's background lookups. */
    public static final Executor p = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DUHelper");
        t.setDaemon(true);
        return t;
    });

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

    /** Device id lookup: none available. */
    public static String b(Context context, String manufacturer) {
        return null;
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

    public static void w(Context context, String key, String value) {
    }

    public static void z(Context context, String key, String value) {
    }

    /** Query with callback: answers a map without "device_id"; the callback gets nothing. */
    public static Map<String, String> u(Context context, String channel, String message, int flag, Object callback) {
        return new HashMap<>();
    }

    public static Map<String, String> v(Context context, String key, String value, int flag, Object listener) {
        return new HashMap<>();
    }

    public static Map<String, String> y(Context context, String key, String value, String extra, int flag, Object listener) {
        return new HashMap<>();
    }

    public void i(Context context, JSONObject request, String channel) {
    }

    public String n(Context context, String channel, String appKey, String extra) {
        return "";
    }

    public String p(Context context, String query, String extra) {
        return null;
    }

    public String t(Context context) {
        return "";
    }
}
