package com.dorrelix.qiaoqiao.home.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;
import com.facebook.react.ReactRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import localserver.VideoMatchRoutes;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.JsonUtils;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {
    private Application app;
    private ApiServer server;
    private Store store;
    private VideoMatchRoutes.State video;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        store = server.store();
        video = VideoMatchRoutes.state(store);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A user on the server; gender 0 is male (pays per minute). */
    private String user(String phone, int gender) {
        String id = (String) store.login(phone, null).get("user_id");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickname", "n" + phone.substring(phone.length() - 2));
        p.put("gender", gender);
        p.put("birthday", "1995-05-05");
        p.put("city", "北京");
        store.updateProfile(id, p);
        return id;
    }

    /** Logs the app in (API and IM) as the user, as the login screen and JS do with the answer. */
    private void signIn(String phone) {
        Map<String, Object> login = store.login(phone, null);
        UserSession.saveLoginUser(JsonUtils.fromJson(ApiServer.GSON.toJson(login), LoginUser.class));
        RNReactNativeMomoImModule.loginIM((String) login.get("user_id"), (String) login.get("im_token"));
    }

    /** The other user's own client: a signed GET as that user. */
    private String otherCalls(String userId, String pathAndQuery) throws Exception {
        String reqId = UUID.randomUUID().toString();
        String ts = String.valueOf(System.currentTimeMillis());
        Request request = new Request.Builder().url(server.baseUrl() + pathAndQuery)
                .header("X-Auth-UserId", userId).header("X-Auth-ReqId", reqId).header("X-Auth-TimeStamp", ts)
                .header("X-Auth-Signature", Store.sign(reqId, ts, store.user(userId).token(), userId)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; requests: " + server.requests().stream()
                        .map(r -> r.method + " " + r.uri + " -> " + String.valueOf(r.reply()))
                        .collect(Collectors.toList()));
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Intent callScreenFromEntry() throws InterruptedException {
        VideoChatEntryActivity entry = Robolectric.buildActivity(VideoChatEntryActivity.class,
                new Intent(app, VideoChatEntryActivity.class).putExtra("source", "find")).setup().get();
        entry.actionView.performClick();
        waitUntil(() -> server.lastRequest("video_match/syn") != null && shadowOf(entry).peekNextStartedActivity() != null);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void entryWithTheMatchSwitchOpenStartsTheCallScreenWithTheServersSettings() throws Exception {
        String me = user("13800000001", 0);
        video.setBalance(me, 60);
        signIn("13800000001");

        Intent live = callScreenFromEntry();

        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(60d, live.getDoubleExtra("balance", -1), 0);
        assertEquals(20, live.getIntExtra("male_each_cost", -1));
        assertEquals(video.logCert, live.getStringExtra("log_cert"));
    }

    @Test
    public void entryWithTheMatchSwitchClosedStaysPut() throws Exception {
        user("13800000001", 1);
        video.settings.open = false;
        signIn("13800000001");
        VideoChatEntryActivity entry = Robolectric.buildActivity(VideoChatEntryActivity.class).setup().get();
        entry.actionView.performClick();
        waitUntil(() -> server.lastRequest("video_match/syn") != null && entry.actionView.isClickable());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
