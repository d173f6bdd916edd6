/*
 * Robolectric tests of the video-match flow across the entry screen, the LiveActivity call screen
 * and the invite screen, all against the local backend. Each test creates users in the store and
 * signs the app in as one of them. The other user is played through signed HTTP calls and, where
 * needed, its own MMLiveEngine in the RTC room. Server work happens off the main thread, so
 * waitUntil alternates between idling the main looper and short real sleeps until a condition
 * holds. Results are read straight from VideoMatchRoutes.State: balances, the waiting queue,
 * matches and their reports.
 */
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
import com.talvetra.momomediaext.MMLiveEngine;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;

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
    /**
     * Each test gets new values from setUp. video is the video-match state kept for this store.
     */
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
        // With camera and microphone granted, the app's permission checks for these pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A user on the server; gender 0 is male (pays per minute). */
    private String user(String phone, int gender) {
        // signIn logs in again with the same phone, and the tests expect that call to return the
        // same user.
        String id = (String) store.login(phone, null).get("user_id");
        Map<String, Object> p = new LinkedHashMap<>();
        // The nickname is n plus the phone's last two digits, so 13800000002 becomes n02, the name
        // the unmask and invite tests look for.
        p.put("nickname", "n" + phone.substring(phone.length() - 2));
        p.put("gender", gender);
        // May 5 falls under 金牛座, the sign the invite test expects in the status line.
        p.put("birthday", "1995-05-05");
        p.put("city", "北京");
        store.updateProfile(id, p);
        return id;
    }

    /** Logs the app in (API and IM) as the user, as the login screen and JS do with the answer. */
    private void signIn(String phone) {
        Map<String, Object> login = store.login(phone, null);
        // The login map goes through GSON to JSON and then into a LoginUser, so the session holds
        // what the login screen would store. The IM login uses the same answer's im_token.
        UserSession.saveLoginUser(JsonUtils.fromJson(ApiServer.GSON.toJson(login), LoginUser.class));
        RNReactNativeMomoImModule.loginIM((String) login.get("user_id"), (String) login.get("im_token"));
    }

    /** The other user's own client: a signed GET as that user. */
    private String otherCalls(String userId, String pathAndQuery) throws Exception {
        // The request carries a random request id and the current time in milliseconds, both
        // passed to Store.sign together with the user's token and id. try-with-resources closes
        // the response once the body is read.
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
        // The deadline is 10 s of real time. Each round idles 100 ms of looper time to run posted
        // tasks, then sleeps 10 ms so background threads can proceed. On timeout, the error lists
        // every logged request with its reply.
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
        // The test waits for both the syn request and a started activity. getNextStartedActivity
        // then takes that intent off Robolectric's record.
        waitUntil(() -> server.lastRequest("video_match/syn") != null && shadowOf(entry).peekNextStartedActivity() != null);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void entryWithTheMatchSwitchOpenStartsTheCallScreenWithTheServersSettings() throws Exception {
        String me = user("13800000001", 0);
        // A male user with 60 coins should reach LiveActivity with balance 60, a per-minute cost
        // of 20 and the server's log_cert.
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
        // With the match switch closed, the click must start nothing. The wait ends once syn was
        // sent and the button is clickable again.
        user("13800000001", 1);
        video.settings.open = false;
        signIn("13800000001");
        VideoChatEntryActivity entry = Robolectric.buildActivity(VideoChatEntryActivity.class).setup().get();
        entry.actionView.performClick();
        waitUntil(() -> server.lastRequest("video_match/syn") != null && entry.actionView.isClickable());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
    /** The other user's phone joins the RTC room of the match, as its own call screen would. */
    private MMLiveEngine otherJoinsTheRoom(String other, String matchId) {
        MMLiveUserConfig config = new MMLiveUserConfig();
        config.appid = video.settings.appId;
        config.businessType = "10";
        config.provider = "147";
        config.userid = other;
        // The user config and room use the settings' app id, and the channel is the match id, so
        // this engine joins the same room as the call screen.
        MMLiveEngine engine = new MMLiveEngine(config, MMLiveEngine.MMLiveEngineType.LIVE_ENGINE_TYPE_PUSH, app);
        MMLiveRoomParams room = new MMLiveRoomParams();
        room.role = MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster;
        room.linkType = MMLiveRoomParams.MMLivePushType.MMLiveTypeConfAG;
        room.confId = video.settings.appId;
        room.userId = other;
        room.channel = matchId;
        room.isHost = true;
        engine.enterRoom(new MMLiveMediaConfig(), room, new MMLiveTranscoding(), false);
        return engine;
    }

    @Test
    public void aMatchPairsTwoUsersUnmasksWhenBothAgreeAndTheChatIsChargedAndReported() throws Exception {
        // The male user starts at 200 coins, and the female user is the one paired with him.
        String me = user("13800000001", 0);
        String other = user("13800000002", 1);
        video.setBalance(me, 200);
        signIn("13800000001");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, callScreenFromEntry()).setup().get();

        // both wait in the queue; the other user's next poll pairs them and the server tells both over IM
        live.findViewById(R.id.video_match_start_btn_layout).performClick();
        waitUntil(() -> video.waiting.contains(me));
        // Two calls are made because the pairing happens on the other user's next poll.
        otherCalls(other, "video_match/match");
        otherCalls(other, "video_match/match");
        waitUntil(() -> server.lastRequest("video_match/quit_match") != null);
        // Only one match exists at this point, so the first value is it.
        VideoMatchRoutes.Match match = video.matches.values().iterator().next();
        assertTrue(match.has(me) && match.has(other));
        // Once paired, the app sends quit_match with exit_method 1.
        assertEquals("1", server.lastRequest("video_match/quit_match").query.get("exit_method"));

        // the other side's video arrives: masked chat; the first minute is charged after the deduct gap
        otherJoinsTheRoom(other, match.id);
        ViewGroup remoteVideo = live.findViewById(R.id.remote_sv_layout);
        waitUntil(() -> remoteVideo.getChildCount() > 0);
        // Idling 31 s of looper time passes the deduct gap. The wait then expects match/success
        // and the balance to drop from 200 to 180, one minute at 20.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        waitUntil(() -> server.lastRequest("video_match/match/success") != null && video.balance(me) == 180);

        // after the mask time both may ask to unmask; unmasked once both agreed
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        View unmask = live.findViewById(R.id.video_unmask_button_tv);
        assertEquals(View.VISIBLE, unmask.getVisibility());
        otherCalls(other, "video_match/unmask?match_id=" + match.id + "&unmask_flag=1");
        ShadowLooper.idleMainLooper();
        // Agreement from only the other side leaves the match masked. The user's own click is also
        // needed before the peer's name n02 appears.
        assertFalse(match.unmasked);
        unmask.performClick();
        waitUntil(() -> match.unmasked && "n02".contentEquals(((TextView) live.findViewById(R.id.video_chat_username_tv)).getText()));

        // hanging up reports the chat and charges the minutes begun
        live.findViewById(R.id.video_chat_over_iv).performClick();
        waitUntil(() -> match.finishReports.containsKey(me));
        Map<String, Object> report = match.finishReports.get(me);
        assertEquals("hang", report.get("exit_method"));
        // The report's status is compared as a Long.
        assertEquals(2L, report.get("status"));
        // Minutes begun are rounded up, with at least one. For example, 61 s gives (61+59)/60 = 2,
        // so 200 - 40 = 160; 0 s still charges 1, leaving 180.
        long minutes = Math.max(1, ((Long) report.get("mvideo_time") + 59) / 60);
        assertEquals(200 - 20 * minutes, video.balance(me), 0);
        assertEquals(VideoChatFinishActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvitationPairsTheInvitedUserWithTheWaitingInviter() throws Exception {
        // The male inviter calls match first so he is waiting when the female user opens his
        // invite.
        String me = user("13800000001", 1);
        String inviter = user("13800000002", 0);
        video.setBalance(inviter, 100);
        otherCalls(inviter, "video_match/match");
        signIn("13800000001");
        // A HashMap is passed because putExtra takes it as a Serializable.
        java.util.HashMap<String, Object> route = new java.util.HashMap<>();
        route.put("remote_id", inviter);
        VideoChatInviteActivity invite = Robolectric.buildActivity(VideoChatInviteActivity.class,
                new Intent(app, VideoChatInviteActivity.class).putExtra("params", route)).setup().get();
        waitUntil(() -> "n02".contentEquals(invite.nameView.getText()));
        assertTrue(invite.statusView.getText().toString().endsWith("岁·北京·金牛座"));

        invite.findViewById(R.id.video_invite_match_tv).performClick();
        waitUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent call = shadowOf(invite).getNextStartedActivity();
        // The invite sends the call screen with source pp_video_match_inv, and building
        // LiveActivity from that intent produces a match whose source is specify.
        assertEquals("pp_video_match_inv", call.getStringExtra("source"));
        Robolectric.buildActivity(LiveActivity.class, call).setup();

        waitUntil(() -> server.lastRequest("video_match/quit_match") != null);
        VideoMatchRoutes.Match match = video.matches.values().iterator().next();
        assertEquals("specify", match.source);
        assertTrue(match.has(me) && match.has(inviter));
    }

    @Test
    public void aMaleUserWithoutCoinsGetsThePurchaseOverlayAndNoMatch() throws Exception {
        // No balance is set for this male user, so starting must show the purchase overlay and
        // send no match request.
        user("13800000001", 0);
        signIn("13800000001");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, callScreenFromEntry()).setup().get();

        live.findViewById(R.id.video_match_start_btn_layout).performClick();
        ShadowLooper.idleMainLooper();

        assertPurchaseOverlay(live);
        assertNull(server.lastRequest("video_match/match"));
    }

    private static void assertPurchaseOverlay(LiveActivity live) {
        ViewGroup overlay = live.findViewById(R.id.react_root_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay's last child is expected to be a ReactRootView running the PurchasingModal
        // module.
        ReactRootView root = (ReactRootView) overlay.getChildAt(overlay.getChildCount() - 1);
        assertEquals("PurchasingModal", root.getJSModuleName());
    }
}
