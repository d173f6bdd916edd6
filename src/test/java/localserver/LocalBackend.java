// Test-side helper for the local stand-in of the app's backend (not available): starts the server
// and points the app's base URL settings at it.
package localserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talvetra.mncertification.network.MNRequest;

import unnamed.ApiClient;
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
     * QDPairPayManager, QQEnv (DepProvider, HttpUtil), and ApiClient.baseUrl; the face SDK's
     * MNRequest.URL_BASE names the server root.
     */
    public static void pointAppAt(Context context, String baseUrl) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit().putString("base_url", baseUrl).commit();
        if (AppConfig2.INSTANCE.getPreferences() == null) {
            // as MainApplication.onCreate does in the main process
            AppConfig2.INSTANCE.setPreferences(prefs);
        }
        AppConfig2.INSTANCE.setBaseUrlInternal(baseUrl);
        ApiClient.baseUrl = baseUrl;
        MNRequest.URL_BASE = baseUrl.substring(0, baseUrl.indexOf('/', "http://".length()));
    }
}
