/*
 * Shared setup for the chat tests. Before each test it resets per-JVM state (WorkManager, the IM
 * database, the location repo's retry counter) and starts the local backend. It then logs in two
 * users, signing the app's IM client in as "me" while a second PhotonIMClient logs in as "peer"
 * and collects what it receives in peerInbox. Tests act as the peer through peerSends and
 * peerPosts, and read the app through visibleTexts, shownTexts and reactContext. They synchronise
 * with await, which turns the Robolectric main looper while polling. The After method logs both IM
 * clients out.
 */
package com.dorrelix.qiaoqiao.home.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.base.vo.TextBody;
import com.dorrelix.qiaoqiao.chatroom.ChatFragment;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.FragmentHolder;
import unnamed.JsonUtils;
import unnamed.UserSession;

/** Two users on the local server: the app is logged in as "me", the test acts as "peer" over its own IM client. */
abstract class ChatTestBase {

    /**
     * Started anew by each logInBothUsers call. Its store holds users, conversations and the
     * requests it has recorded.
     */
    protected ApiServer server;
    /**
     * Login results are maps from the store: id reads user_id from them, and the tokens are read
     * as im_token and auth_token.
     */
    protected Map<String, Object> me;
    protected Map<String, Object> peer;
    protected PhotonIMClient peerIm;
    /**
     * A copy-on-write list, so the test thread can iterate it while the receive listener adds to
     * it.
     */
    protected final List<PhotonIMMessage> peerInbox = new CopyOnWriteArrayList<>();

    @Before
    public void logInBothUsers() {
        // On a phone WorkManager starts from androidx.startup's provider (merged manifest); Robolectric
        // installs none, and WorkManager stays one per JVM.
        try {
            // A second initialize in the same JVM throws IllegalStateException, which is caught so
            // later tests reuse the first instance.
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // kept from an earlier test of this JVM
        }
        // the IM store lives as long as the JVM: each test starts with an empty one, and
        for (PhotonIMSession s : PhotonIMDatabase.getInstance().findSessionList(0, Integer.MAX_VALUE, true)) {
            // Removes every session the database lists, so no conversation from an earlier test
            // shows up in the lists.
            PhotonIMDatabase.getInstance().deleteSession(s.chatType, s.chatWith, true);
        }
        // the location repo's retry counter too, as in a freshly started app
        FragmentHolder.INSTANCE.getRetryingGeolocationRepo().getRetry().getRetryCount().set(1);
        server = LocalBackend.start(RuntimeEnvironment.getApplication());
        me = server.store().login("13800000001", "dev-me");
        peer = server.store().login("13800000002", "dev-peer");
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("nickname", "小王");
        server.store().updateProfile(id(peer), name);
        PhotonIMDatabase.getInstance().clearMessage(1, id(peer));
        // The app reads its logged-in user from UserSession, so the user is saved before any
        // screen opens; JsonUtils turns the login map into a LoginUser.
        UserSession.saveUser((LoginUser) JsonUtils.fromMap(me, LoginUser.class));
        RNReactNativeMomoImModule.loginIM(id(me), (String) me.get("im_token"));
        peerIm = new PhotonIMClient();
        // The receive listener is set before the peer logs in, so any message delivered right
        // after login lands in peerInbox.
        peerIm.setPhotonIMReceiveListener(peerInbox::add);
        peerIm.login(id(peer), (String) peer.get("im_token"));
    }

    @After
    public void logOutBothUsers() {
        // Both clients are logged out after each test, so the next test's logins start from
        // signed-out clients.
        peerIm.logout();
        PhotonIMClient.getInstance().logout();
    }

    /**
     * The device's last known position. The app's location repo is made once per process
     * (FragmentHolder) with the LocationManager of that time's application, which in a test JVM
     * may be an earlier test's: the position is set on that one too.
     */
    protected static void deviceIsAt(double latitude, double longitude) {
        // Sets the position on the current application's LocationManager first, then on the one
        // the repo holds, found through its locationManager field.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        try {
            Object source = FragmentHolder.INSTANCE.getRetryingGeolocationRepo().getGeolocationRepo();
            Field field = source.getClass().getDeclaredField("locationManager");
            field.setAccessible(true);
            LocationManager held = (LocationManager) field.get(source);
            shadowOf(held).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
            // LocationManager keeps its context in mContext. When that context's application
            // differs from the current one, that application is granted the location permissions
            // too.
            Field context = LocationManager.class.getDeclaredField("mContext");
            context.setAccessible(true);
            Context heldContext = ((Context) context.get(held)).getApplicationContext();
            if (heldContext != app) {
                shadowOf((Application) heldContext).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure rather than skipped.
            throw new AssertionError(e);
        }
    }

    protected static String id(Map<String, Object> login) {
        return (String) login.get("user_id");
    }

    /** The peer sends a body to me over IM. */
    protected PhotonIMMessage peerSends(String body) {
        // A fresh random id per message lets tests find the same message in the database, in
        // emitted events and in the chat list. Chat type 1 and a text body holding the raw JSON
        // string match the lookups the tests use.
        PhotonIMMessage m = new PhotonIMMessage();
        m.id = UUID.randomUUID().toString();
        m.to = id(me);
        m.chatType = 1;
        m.body = new PhotonIMTextBody(body);
        // Sent with a null callback, so the test sees delivery only through what the app shows or
        // stores.
        peerIm.sendMessage(m, null);
        return m;
    }

    protected static String content(PhotonIMMessage m) {
        // Casts the body to PhotonIMTextBody, the body type peerSends uses and the one the tests
        // read the app's JSON payloads from.
        return ((PhotonIMTextBody) m.body).content;
    }

    /** A request of the peer's own to the server, signed as its client would. */
    protected String peerPosts(String path, String json) throws IOException {
        String reqId = UUID.randomUUID().toString();
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes "1700000000".
        // Store.sign takes the request id, that timestamp, the peer's auth_token and the user id.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String uid = id(peer);
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("X-Auth-UserId", uid).header("X-Auth-ReqId", reqId).header("X-Auth-TimeStamp", ts)
                .header("X-Auth-Signature", Store.sign(reqId, ts, (String) peer.get("auth_token"), uid))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Runs synchronously on the test thread and returns the response body as text;
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The app's React context, started as the first RN screen would. */
    protected static ReactContext reactContext() {
        // Creation starts only when no context exists yet, so repeated calls in one JVM reuse one
        // context. Idling the main looper runs the work creation posted before the current context
        // is returned.
        ReactInstanceManager manager = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) manager.createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getCurrentReactContext();
    }

    protected static List<String> shownTexts(ChatFragment chat) {
        List<String> texts = new ArrayList<>();
        // Returns an empty list until the fragment has an adapter. Items come from the adapter, so
        // messages outside the screen count too, while items whose body is not TextBody are
        // skipped.
        if (chat.getMessageAdapter() == null) return texts;
        for (Object item : chat.getMessageAdapter().getItems()) {
            if (item instanceof IMMessageIn && ((IMMessageIn) item).getMsgBody() instanceof TextBody) {
                texts.add(((TextBody) ((IMMessageIn) item).getMsgBody()).getContent());
            }
        }
        return texts;
    }

    /** The visible texts under a view, laid out at a phone's size. */
    protected static List<String> visibleTexts(View root) {
        // An exact 1080 by 1920 measure and layout makes RecyclerViews create their row views even
        // though no window draws them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree, and texts are
        // collected in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Each round idles the main looper and then tests the condition, so work that background
     * threads posted gets run. After 5000 ms of wall time it fails with "timed out"; otherwise it
     * sleeps 5 ms and tries again.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
