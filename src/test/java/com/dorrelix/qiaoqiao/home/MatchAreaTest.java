package com.dorrelix.qiaoqiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import unnamed.JsonUtils;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MatchAreaTest {
    private Application app;
    private ApiServer server;
    private Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        store = server.store();
        startWorkManager(app);
    }

    /**
     * Stands for work-runtime's InitializationProvider, which Robolectric doesn't merge from the
     * library manifest: one WorkManager per test application.
     */
    static void startWorkManager(Context context) {
        try {
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
    }

    /** A user on the server with a complete profile, at longitude/latitude. */
    private String user(String phone, String nickname, double lng, double lat) {
        String id = (String) store.login(phone, null).get("user_id");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickname", nickname);
        p.put("gender", 1);
        p.put("birthday", "1995-05-05");
        p.put("occupation", "工程师");
        p.put("education", "本科");
        p.put("city", "北京");
        p.put("hometown", "上海");
        store.updateProfile(id, p);
        Map<String, Object> loc = new LinkedHashMap<>();
        loc.put("longitude", lng);
        loc.put("latitude", lat);
        store.user(id).location = loc;
        return id;
    }

    /** Logs the app in as the user, as QDRNGlobalConfiger.apiLoginWith does with the login answer. */
    private void signIn(String phone) {
        Map<String, Object> login = store.login(phone, null);
        UserSession.saveLoginUser(JsonUtils.fromJson(ApiServer.GSON.toJson(login), LoginUser.class));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // the clock moves too: the location retry waits on a background looper
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void matchListLoadsTwoPagesNearestFirstForTheDevicesLocation() throws Exception {
        for (int i = 0; i < 25; i++) user("1390000" + String.format("%04d", i), "u" + i, 116.0 + i * 0.01, 39.9);
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.0);
        here.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        QQMainFragment fragment = (QQMainFragment) home.findFragmentAt(0);
        waitUntil(() -> QQMainFragment.cachedPeoples.size() == 20);
        assertEquals("116.0", server.lastRequest("match").query.get("longitude"));
        assertEquals("u0", QQMainFragment.cachedPeoples.get(0).getProfile().getNickName());

        fragment.recyclerView.scrollBy(0, 100_000);
        waitUntil(() -> server.requests("match").size() == 2);
        assertEquals("2", server.lastRequest("match").query.get("page"));
        waitUntil(() -> QQMainFragment.cachedPeoples.size() == 25);
        assertEquals(25, fragment.recyclerView.getAdapter().getItemCount());
    }
}
