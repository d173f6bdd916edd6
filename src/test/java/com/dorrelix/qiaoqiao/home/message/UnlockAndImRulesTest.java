/*
 * Robolectric tests for the hold-to-shake unlock on the handshake screen and for how the message
 * storage and IM native modules file messages that JS or the IM layer hand them. The handshake
 * tests open the screen against a conversation on the local server, press the shake button with
 * raw touch events, and move the paused main looper's clock forward with pass. They then check the
 * server's request log, the progress bar, the latest toast and the conversation's unlocked flag.
 * The storage and IM tests call module methods directly, as the JS bridge would, and read the
 * results back through PhotonIMDatabase or a getMessages promise.
 */
package com.dorrelix.qiaoqiao.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReactContext;
import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.ChatRoutes;

/** Rules of the handshake unlock and of the IM and message storage modules JS calls. */
@RunWith(RobolectricTestRunner.class)
public class UnlockAndImRulesTest extends ChatTestBase {

    /**
     * The device location is set before the screen opens, and the test below expects 31.23 as the
     * unlock request's latitude. The conversation between me and peer is created on the server
     * first, and setup() then runs the activity through create, start and resume.
     */
    private HandshakeActivity openHandshake() {
        Context app = RuntimeEnvironment.getApplication();
        deviceIsAt(31.23, 121.47);
        ChatRoutes.conversation(server.store(), id(me), id(peer));
        ActivityController<HandshakeActivity> controller = Robolectric.buildActivity(HandshakeActivity.class,
                new Intent(app, HandshakeActivity.class).putExtra("target_user_id", id(peer))).setup();
        return controller.get();
    }

    private static void touch(View button, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, at point (10,10) with no meta state. The event goes
        // straight to the button's dispatchTouchEvent, so its touch handling sees it without a
        // real window.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static void pass(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due in that span, so
        // delayed posts such as hold timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when no toast was shown. The cast expects a toast with a custom view that
        // holds R.id.toast_message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    @Test
    public void releasingBeforeHalfASecondAsksTheServerNothing() {
        HandshakeActivity activity = openHandshake();
        View button = activity.findViewById(R.id.shake_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        pass(400);
        touch(button, MotionEvent.ACTION_UP);
        pass(3000);

        assertTrue(server.requests("bridge/unlock").isEmpty());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.handshake_progress)).getProgress());
    }

    @Test
    public void holdingAloneTimesOutAndUnlocksNothing() {
        HandshakeActivity activity = openHandshake();
        View button = activity.findViewById(R.id.shake_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        pass(500);
        pass(2000);
        // Checked through await rather than at once, so the test waits until the request has
        // reached the server.
        await(() -> !server.requests("bridge/unlock").isEmpty());
        assertEquals(31.23, server.lastRequest("bridge/unlock").dbl("latitude", 0), 0.001);
        pass(3000);

        assertEquals("握手超时，请重试", lastToast());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.handshake_progress)).getProgress());
        assertEquals(activity.getString(R.string.qfhs_btn_shake), ((TextView) button).getText().toString());
        // Looking the conversation up again reads the server's current record for the pair.
        assertFalse(ChatRoutes.conversation(server.store(), id(me), id(peer)).unlocked);
        assertFalse(activity.getString(R.string.qfhs_title_shake_succeed).contentEquals(
                ((TextView) activity.findViewById(R.id.handshake_title)).getText()));
    }

    @Test
    public void receivedMessageUpsertedByJsIsFiledUnderItsSenderAndUpdatedInPlace() {
        ReactContext context = reactContext();
        RNMessageStorageModule storage = (RNMessageStorageModule) context.getNativeModule("RNMessageStorage");
        JavaOnlyMap received = new JavaOnlyMap();
        received.putString("id", "m1");
        received.putString("from", id(peer));
        received.putString("to", id(me));
        received.putInt("type", 1);
        received.putInt("status", 2);
        received.putString("body", "{\"type\":\"text\",\"content\":\"a\"}");
        received.putString("time", "1700000000000");
        storage.upSertMessage(received);
        JavaOnlyMap update = new JavaOnlyMap();
        update.putString("id", "m1");
        update.putString("from", id(peer));
        update.putString("to", id(me));
        update.putInt("type", 1);
        update.putInt("status", 4);
        update.putString("body", "{\"type\":\"text\",\"content\":\"b\"}");
        update.putString("time", "1800000000000");
        storage.upSertMessage(update);

        // The message is found under chat type 1 and the peer's id, which is its sender, because
        // it was sent from peer to me.
        PhotonIMMessage stored = PhotonIMDatabase.getInstance().findMessage(1, id(peer), "m1");
        assertEquals(4, stored.status);
        // 1700000000000 comes from the first upsert, not 1800000000000 from the update.
        assertEquals(1700000000000L, stored.time);
        assertEquals("{\"type\":\"text\",\"content\":\"b\"}", content(stored));
        assertEquals(id(peer), stored.from);
    }

    @Test
    public void videoMatchNoticeGoesOnlyToTheRoomListener() {
        ReactContext context = reactContext();
        int emittedBefore = context.getEmittedEvents().size();
        List<String> notices = new ArrayList<>();
        RNReactNativeMomoImModule.setSendEnterRoomListener(notices::add);
        try {
            PhotonIMMessage notice = peerSends("{\"type\":\"video_matched\",\"rtc_token\":\"rtc-1\"}");
            PhotonIMMessage text = peerSends("{\"type\":\"text\",\"content\":\"hi\"}");

            assertEquals(1, notices.size());
            assertEquals("rtc-1", RNReactNativeMomoImModule.rtcToken);
            assertEquals(null, PhotonIMDatabase.getInstance().findMessage(1, id(peer), notice.id));
            assertEquals(4, PhotonIMDatabase.getInstance().findMessage(1, id(peer), text.id).status);
            assertEquals(emittedBefore + 1, context.getEmittedEvents().size());
        } finally {
            // The listener is static, so it is cleared even when an assertion fails.
            RNReactNativeMomoImModule.setSendEnterRoomListener(null);
        }
    }

    /**
     * A batch item in the shape JS sends, with time as a millisecond string and status fixed at 4.
     */
    private static Map<String, Object> jsMessage(String id, String from, String to, String body, String time) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("from", from);
        m.put("to", to);
        m.put("body", body);
        m.put("time", time);
        m.put("status", 4);
        return m;
    }

    private static List<String> idsOf(RNMessageStorageModule storage, String chatWith) {
        List<Object> got = new ArrayList<>();
        // Resolve and reject both add args[0] to got. After a rejection, the cast below fails and
        // the test errors.
        storage.getMessages(1, chatWith, 20, "", new PromiseImpl(args -> got.add(args[0]), args -> got.add(args[0])));
        List<String> ids = new ArrayList<>();
        // Each element is a map, and its id is kept in the order the module returned.
        for (Object m : ((ReadableArray) got.get(0)).toArrayList()) ids.add((String) ((Map<?, ?>) m).get("id"));
        return ids;
    }

    @Test
    public void jsBatchIsReadBackWithoutEmptyBodiesAndDeleteAndClearRemoveMessages() {
        RNMessageStorageModule storage = (RNMessageStorageModule) reactContext().getNativeModule("RNMessageStorage");
        Map<String, Object> session = new HashMap<>();
        session.put("userId", id(peer));
        session.put("list", Arrays.asList(
                jsMessage("b1", id(me), id(peer), "{\"type\":\"text\",\"content\":\"1\"}", "1700000000000"),
                jsMessage("b2", id(peer), id(me), "{\"type\":\"text\",\"content\":\"2\"}", "1700000001000"),
                jsMessage("b3", id(peer), id(me), "", "1700000002000"),
                jsMessage("b4", id(me), id(peer), "{\"type\":\"text\",\"content\":\"4\"}", "1700000003000")));
        // Arguments.fromList turns the single session map into the ReadableArray the bridge method
        // takes.
        storage.saveMessageBatch(1, Arguments.fromList(Collections.singletonList(session)));

        assertEquals(Arrays.asList("b1", "b2", "b4"), idsOf(storage, id(peer)));
        assertEquals(4, PhotonIMDatabase.getInstance().findMessage(1, id(peer), "b2").status);
        // deleteMessage removes only b2. clearMessage then removes every message of the chat.
        storage.deleteMessage(1, id(peer), "b2");
        assertEquals(Arrays.asList("b1", "b4"), idsOf(storage, id(peer)));
        storage.clearMessage(1, id(peer));
        assertTrue(idsOf(storage, id(peer)).isEmpty());
    }
}
