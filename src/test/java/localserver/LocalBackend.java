// Test-side helper for the local stand-in of the app's backend (not available): starts the server
// and points the app's base URL settings at it.
package localserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import unnamed.AppConfig2;

public final class LocalBackend {
    private static ApiServer shared;

    private LocalBackend() {
    }

    /**
     * The server of this JVM, emptied, with the app pointed at it. It is started once and keeps its
     * port, because the app's Retrofit services (ApiProvider, DepProvider, the tracker's
     * ClientFactory) keep the base URL they were first built with.
     */
    public static synchronized ApiServer start(Context context) {
        if (shared == null) shared = ApiServer.start();
        shared.reset();
        pointAppAt(context, shared.baseUrl());
        return shared;
    }

    /** For a launcher's end; test JVMs may just exit. */
    public static synchronized void stop() {
        if (shared != null) {
            shared.stop();
            shared = null;
        }
    }

    /**
     * Every base URL of the app comes from AppConfig2 (the "base_url" default preference, cached in
     * AppConfig2 after its first read): ApiProvider, the tracker (ModelFactoryInitializer),
     * QDPairPayManager, QQEnv (DepProvider, HttpUtil), and ApiClient.baseUrl, which getInstance()
     * refreshes from it.
     */
    public static void pointAppAt(Context context, String baseUrl) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit().putString("base_url", baseUrl).commit();
        if (AppConfig2.INSTANCE.getPreferences() == null) {
            // as MainApplication.onCreate does in the main process
            AppConfig2.INSTANCE.setPreferences(prefs);
        }
        // The cache is private and QDRNTools' "baseUrlInternal" writer is not declared yet.
        setStatic("unnamed.AppConfig2", baseUrl, "baseUrlCache", "baseUrlInternal");
        // ApiClient is kept out of the build until its missing classes exist.
        setStatic("unnamed.ApiClient", baseUrl, "baseUrl");
    }

    private static void setStatic(String className, Object value, String... fieldNames) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }
        for (String name : fieldNames) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, value);
                return;
            } catch (NoSuchFieldException ignored) {
                // try the next name
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
