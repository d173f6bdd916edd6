/*
 * Robolectric tests that send requests through each of the app's HTTP clients (ApiClient,
 * ApiProvider's service, DepProvider's service and HttpUtil) to the local ApiServer. They check
 * the user identity the server sees, the token-expired and not-qualified events, report batching,
 * and the chunked RN upload. Before each test, start() logs out and creates the server field; each
 * test then logs in through TestApp.login. Screen gives event-bus registrations a resumed owner,
 * and Answer records callback outcomes so tests can poll AppUser.until(answer::done). Some tests
 * log in a second user and then the first again, so the first is current and the second serves as
 * a target id.
 */
package com.dorrelix.qiaoqiao.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.ui.AppUser;
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus;
import com.dorrelix.qiaoqiao.di.DepProvider;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.rnUtils.Upload;
import com.dorrelix.qiaoqiao.utils.http.HttpUtil;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.FileRoutes;
import localserver.ReportRoutes;
import localserver.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.ApiClient;
import unnamed.ApiProvider;
import unnamed.EventBus;
import unnamed.UserNotQualifiedEvent;
import unnamed.UserSession;

/** The app's HTTP stacks against the local server, the tracker and the chunked upload. */
@RunWith(RobolectricTestRunner.class)
public class HttpStacksTest {

    /** A lifecycle owner that is resumed, as a screen observing app events is. */
    private static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Screen() {
            // Set to RESUMED in the constructor, so observers tied to this owner's lifecycle count
            // as active as soon as they are registered.
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /** A RespCallback that keeps what it was told. */
    private static final class Answer implements RespCallback {
        /**
         * Atomic references, because the callback may run on a different thread from the test that
         * polls done().
         */
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();

        @Override
        public void onSucceed(String result) {
            body.set(result);
        }

        @Override
        public void onFailure(int statusCode, Exception e) {
            // The status code is discarded; tests check only that an exception arrived.
            error.set(e);
        }

        boolean done() {
            // Either outcome counts as done, so polling also stops on failure instead of timing
            // out.
            return body.get() != null || error.get() != null;
        }
    }

    private ApiServer server;

    @Before
    public void start() {
        UserSession.logout(RuntimeEnvironment.getApplication());
        server = TestApp.server();
    }

    // ------------------------------------------------------------------ ApiClient

    @Test
    public void apiClientSignedGetReachesTheServerAsTheUserAndItsAnswerComesBack() {
        Store.User me = TestApp.login(server, "13800000001");
        Answer answer = new Answer();
        ApiClient.getInstance().get2("profile/get_profile", answer);

        assertTrue(AppUser.until(answer::done));
        assertEquals(me.id, JSON.parseObject(answer.body.get()).getJSONObject("data").getString("user_id"));
        ApiRequest request = server.lastRequest("profile/get_profile");
        // The server identifies the caller from the X-Auth-UserId header that ApiClient adds.
        assertEquals(me.id, request.header("X-Auth-UserId"));
    }

    @Test
    public void apiClientExpiredTokenPostsTokenExpiredAndFails() {
        Store.User me = TestApp.login(server, "13800000001");
        // Expiring the token on the server side makes the next signed request come back as
        // expired.
        server.store().expireToken(me.id);
        List<Object> expired = new ArrayList<>();
        // Registered before the call, so the post made while the answer is handled is caught.
        EventBus.register("token_expired_action", new Screen(), expired::add);
        Answer answer = new Answer();
        ApiClient.getInstance().get2("profile/get_profile", answer);

        assertTrue(AppUser.until(answer::done));
        assertNotNull(answer.error.get());
        // Exactly one token_expired_action post per failed call.
        assertEquals(1, expired.size());
    }

    // ------------------------------------------------------------------ ApiProvider / ApiService

    @Test
    public void apiServiceNotQualifiedAnswerPostsTheEventWithTheServersData() throws Exception {
        Store.User me = TestApp.login(server, "13800000001");
        Store.User other = TestApp.login(server, "13800000002");
        // Logging in 13800000001 again makes me the current user, while other remains the target.
        TestApp.login(server, "13800000001");
        // Synchronized, because the event may be added on another thread while the test reads the
        // list.
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        EventBus.register("user_not_qualified_to_operation", new Screen(), events::add);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("remote_id", other.id);
        body.put("source", "profile");
        try (ResponseBody answer = ApiProvider.getQqApiService().post("meet/initiate", body).execute().body()) {
            // The raw answer still reaches the caller unchanged; the event below carries the same
            // code.
            assertEquals(7000100, JSON.parseObject(answer.string()).getIntValue("code"));
        }
        assertTrue(AppUser.until(() -> !events.isEmpty()));
        UserNotQualifiedEvent event = (UserNotQualifiedEvent) events.get(0);
        assertEquals(7000100, event.getErrorCode());
        // The event's data is the server's data object as JSON, whose profile field is
        // not_verified.
        assertEquals("not_verified", JSON.parseObject(event.getData()).getString("profile"));
        // The request went out as me, the user who logged in last.
        assertEquals(me.id, server.lastRequest("meet/initiate").user.id);
    }

    // ------------------------------------------------------------------ DepProvider / QQApiService

    @Test
    public void depProviderServiceSignsWithTheOldLoginAndReadsTheAnswer() throws Exception {
        Store.User me = TestApp.login(server, "13800000001");
        try (ResponseBody answer = DepProvider.qqApiService()
                .get("profile/get_profile", Collections.emptyMap()).execute().body()) {
            assertEquals(me.id, JSON.parseObject(answer.string()).getJSONObject("data").getString("user_id"));
        }
    }

    @Test
    public void depProviderExpiredTokenPostsTokenExpired() throws Exception {
        Store.User me = TestApp.login(server, "13800000001");
        server.store().expireToken(me.id);
        List<Object> expired = new ArrayList<>();
        // This stack posts on QQEventBus, so the observer is registered there rather than on
        // EventBus.
        QQEventBus.observe("token_expired_action", new Screen(), expired::add);

        // The body is closed so the connection is released; only the event is checked.
        DepProvider.qqApiService().get("profile/get_profile", Collections.emptyMap()).execute().body().close();
        assertTrue(AppUser.until(() -> !expired.isEmpty()));
    }

    // ------------------------------------------------------------------ HttpUtil

    @Test
    public void httpUtilSignedGetReachesTheServerAsTheUser() {
        Store.User me = TestApp.login(server, "13800000001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        // HttpUtil is bound to the activity through with() before each call.
        HttpUtil.getInstance().with(activity).httpGet("profile/get_profile", answer);

        assertTrue(AppUser.until(answer::done));
        assertEquals(me.id, JSON.parseObject(answer.body.get()).getJSONObject("data").getString("user_id"));
    }

    @Test
    public void httpUtilNotQualifiedAnswerAsksToCompleteTheProfileAndConfirmOpensIt() {
        Store.User other = TestApp.login(server, "13800000002");
        TestApp.login(server, "13800000001");
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("remote_id", other.id);
        body.put("source", "profile");
        Answer answer = new Answer();
        HttpUtil.getInstance().with(activity).httpPost("meet/initiate", body, answer);

        // A not-qualified answer reaches the caller as a failure, and HttpUtil additionally shows
        // a dialog.
        assertTrue(AppUser.until(answer::done));
        assertNotNull(answer.error.get());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog must open RequiredProfileActivity from the same activity.
        dialog.findViewById(com.dorrelix.qiaoqiao.R.id.common_confirm_tv).performClick();
        assertEquals(com.dorrelix.qiaoqiao.home.login.RequiredProfileActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ analytics

    @Test
    public void logReportFromJsIsBatchedAndPostedToTheReportSink() {
        TestApp.login(server, "13800000001");
        QDRNTools utils = (QDRNTools) AppUser.react().getNativeModule("QDRNUtils");
        // Ten events named open_screen_1 to open_screen_10, each with n set to its index.
        for (int i = 1; i <= 10; i++) {
            JavaOnlyMap params = new JavaOnlyMap();
            params.putInt("n", i);
            utils.logReport("open_screen_" + i, params);
        }

        ReportRoutes.State reports = ReportRoutes.state(server.store());
        // Waits until all ten are stored at the report/ sink; index 0 being the first event shows
        // that order is kept.
        assertTrue(AppUser.until(() -> reports.at("report/").size() == 10));
        ReportRoutes.Event first = reports.at("report/").get(0);
        assertEquals("open_screen_1", first.fields.get("event_name"));
        // n comes back as the double 1.0 after the JSON round trip.
        assertEquals(1.0, ((Map<?, ?>) first.fields.get("data")).get("n"));
    }

    // ------------------------------------------------------------------ chunked upload (RN "Upload")

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // i * 7 truncated to a byte gives a varying pattern, so chunks joined in the wrong order
        // would fail the byte comparison.
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7);
        return b;
    }

    @Test
    public void uploadModuleSendsTheFileInChunksAndTheServerServesIt() throws Exception {
        Store.User me = TestApp.login(server, "13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // 250 bytes with the 100 passed to upload give three chunks (100, 100 and 50), matching
        // the three requests expected below.
        byte[] data = bytes(250);
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), data);
        AtomicReference<Object> resolved = new AtomicReference<>();
        AtomicReference<Object> rejected = new AtomicReference<>();

        Upload upload = (Upload) AppUser.react().getNativeModule("Upload");
        // "c0ffee" is the key the server stores the file under, and me.id its owner; both are
        // checked below.
        upload.upload(server.baseUrl() + "file/chunk_upload", file.getPath(), "image", "c0ffee", me.id, 100, "jpg",
                new PromiseImpl(args -> resolved.set(args[0]), args -> rejected.set(args[0])));

        assertTrue(AppUser.until(() -> resolved.get() != null || rejected.get() != null));
        assertEquals("success", resolved.get());
        assertEquals(3, server.requests("file/chunk_upload").size());
        FileRoutes.StoredFile stored = FileRoutes.state(server.store()).files.get("c0ffee");
        assertEquals(me.id, stored.ownerId);
        // A plain OkHttpClient fetches the stored URL, so the served bytes are checked outside the
        // app's own stacks.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(stored.url).build()).execute()) {
            assertArrayEquals(data, r.body().bytes());
        }
        assertFalse("an uploaded picture is deleted", file.exists());
    }

    @Test
    public void uploadModuleRejectsWithTheHttpStatusOfAFailedChunk() throws Exception {
        Store.User me = TestApp.login(server, "13800000001");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        Files.write(file.toPath(), bytes(10));
        AtomicReference<Object> rejected = new AtomicReference<>();

        Upload upload = (Upload) AppUser.react().getNativeModule("Upload");
        // An unknown route makes the first chunk fail with 404, and the promise is rejected.
        upload.upload(server.baseUrl() + "file/no_such_upload", file.getPath(), "audio", "beef", me.id, 100, "amr",
                new PromiseImpl(args -> { }, args -> rejected.set(args[0])));

        assertTrue(AppUser.until(() -> rejected.get() != null));
        // The rejection is a map whose code field holds the HTTP status as a string.
        assertEquals("404", ((com.facebook.react.bridge.ReadableMap) rejected.get()).getString("code"));
    }
}
