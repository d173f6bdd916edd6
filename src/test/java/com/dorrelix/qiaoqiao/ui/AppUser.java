package com.dorrelix.qiaoqiao.ui;

import android.os.Looper;

import com.dorrelix.qiaoqiao.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.dorrelix.qiaoqiao.rnUtils.QDRNGlobalConfiguration;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.ApiServer;
import localserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Test side: the server, and a user logged in the way JS does it (QDRNGlobalConfiger.apiLoginWith). */
public final class AppUser {
    private AppUser() {
    }

    static ApiServer server() {
        // What the merged manifest's startup provider does in the app (Robolectric reads only the
        // app's own manifest): HomeActivity's update check needs WorkManager.
        try {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // kept from an earlier test of this JVM
        }
        return localserver.LocalBackend.start(RuntimeEnvironment.getApplication());
    }

    public static ReactContext react() {
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContextInBackground();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return manager.getCurrentReactContext();
    }

    /** Runs the main looper (and lets client threads answer) until the condition holds, at most 10 s. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lays the view out at 1080 x height px, then gathers the text of every TextView in it. */
    static String textOf(android.view.View view, int height) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        StringBuilder out = new StringBuilder();
        gather(view, out);
        return out.toString();
    }

    /** The first TextView under root (laid out at 1080 x height) whose text contains the words. */
    static android.widget.TextView findText(android.view.View root, int height, String words) {
        textOf(root, height);
        return find(root, words);
    }

    private static android.widget.TextView find(android.view.View view, String words) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(words)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView t = find(g.getChildAt(i), words);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void gather(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) gather(g.getChildAt(i), out);
        }
    }

    /** The device is at latitude/longitude (the network provider's fix). */
    static void at(double latitude, double longitude) {
        android.location.LocationManager lm = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location location = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Signs up a user with a nickname on the server and logs the app in as that user. */
    static Store.User login(ApiServer server, String phone, String nickname) {
        Store store = server.store();
        Map<String, Object> answer = store.login(phone, "device-" + phone);
        Store.User user = store.userByPhone(phone);
        Map<String, Object> fields = new java.util.LinkedHashMap<>();
        fields.put("nickname", nickname);
        store.updateProfile(user.id, fields);
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("user_id", user.id);
        map.putString("auth_token", user.token());
        map.putInt("auth_token_expire_in", (int) Store.TOKEN_TTL_SECONDS);
        map.putString("device_id", "device-" + phone);
        map.putString("im_token", user.imToken());
        map.putString("phone", phone);
        map.putBoolean("register_complete", true);
        map.putString("user_alias", user.id);
        JavaOnlyMap profile = new JavaOnlyMap();
        profile.putString("user_id", user.id);
        profile.putString("nickname", nickname);
        map.putMap("user", profile);
        ((QDRNGlobalConfiguration) react().getNativeModule("QDRNGlobalConfiger")).apiLoginWith(map);
        return user;
    }
}
