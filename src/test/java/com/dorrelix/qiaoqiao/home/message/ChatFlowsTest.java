/*
 * End-to-end tests of the chat features against the local server. Each test drives real activities
 * under Robolectric while the base class's second IM client plays the peer. Sending runs from the
 * chat input or the JS IM module into the peer's inbox. Receiving runs from peerSends through the
 * app's IM client into the chat list, the conversation list or an emitted JS event. Checks cover
 * what the peer got, what the device's IM database holds and what the screens or the React context
 * show. Every test tears its activities down with pause, stop and destroy before the base class
 * logs both clients out.
 */
package com.dorrelix.qiaoqiao.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.chatroom.ChatFragment;
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMMessage;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.ChatRoutes;

@RunWith(RobolectricTestRunner.class)
public class ChatFlowsTest extends ChatTestBase {

    /** Private chat. */
    @Test
    public void privateChatSendsTextToThePeerAndShowsTheReply() {
        // The extras name the peer the chat opens with. setup takes the activity through create,
        // start and resume, so the input and send views exist when they are looked up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", id(peer)).putExtra("user_name", "小王");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = controller.get();

        EditText input = activity.findViewById(R.id.et_letter_content);
        input.setText("你好");
        activity.findViewById(R.id.message_send_tv).performClick();
        // Sending runs asynchronously, so the test polls until the peer's client has received
        // something instead of asserting right after the click.
        await(() -> !peerInbox.isEmpty());

        PhotonIMMessage got = peerInbox.get(0);
        assertEquals(id(me), got.from);
        // The message body is JSON text whose content field carries what was typed, and the input
        // must be emptied once the send goes out.
        assertEquals("你好", JSON.parseObject(content(got)).getString("content"));
        assertEquals("", input.getText().toString());
        // Looks the message up by chat type 1, the peer and the message id. The stored copy's
        // status must be 4, the value every successful-send test in these files expects.
        assertEquals(4, PhotonIMDatabase.getInstance().findMessage(1, id(peer), got.id).status);

        peerSends("{\"type\":\"text\",\"content\":\"在的\"}");
        // The chat list is the ChatFragment in message_list_container. shownTexts reads its
        // adapter items, so both the reply and the earlier sent text are found there.
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.message_list_container);
        await(() -> shownTexts(chat).contains("在的"));
        assertTrue(shownTexts(chat).contains("你好"));
        controller.pause().stop().destroy();
    }

    /** The conversation list (MessageTabFragment > MessageFragment in HomeActivity). */
    @Test
    public void conversationListShowsTheSessionWithItsUnreadCount() {
        // Creating the conversation on the server first gives the list a row for the peer. The two
        // messages that follow leave an unread count of 2, with the second text as the row's
        // preview.
        ChatRoutes.conversation(server.store(), id(me), id(peer));
        peerSends("{\"type\":\"text\",\"content\":\"在吗\"}");
        peerSends("{\"type\":\"text\",\"content\":\"人呢\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("source", "2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        View list = controller.get().findViewById(R.id.rv_session_list);
        // Waits for exactly one conv_list request and the peer's nickname among the rendered rows,
        // so the checked list comes from a single load.
        await(() -> server.requests("bridge/conv_list/v2").size() == 1 && visibleTexts(list).contains("小王"));

        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("人呢"));
        assertTrue(texts.toString(), texts.contains("2"));

        // a tap on the row's avatar asks JS for that user's card
        ReactContext react = reactContext();
        // The list holds one row, so the first session_avatar found is the peer's. The click is
        // handled synchronously, and its event is the last one the React context recorded.
        list.findViewById(R.id.session_avatar).performClick();
        ReactContext.EmittedEvent last = react.getEmittedEvents().get(react.getEmittedEvents().size() - 1);
        assertEquals("MatchUserModal", ((ReadableMap) last.params).getString("target"));
        // The event's data map carries the peer's user_id, telling JS whose card to show.
        assertEquals(id(peer), ((java.util.Map<?, ?>) ((ReadableMap) last.params).toHashMap().get("data")).get("user_id"));
        controller.pause().stop().destroy();
    }

    /** Relation unlock by handshake, both users holding the button. */
    @Test
    public void handshakeCompletesWhenBothUsersHold() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the location the device reports, the same coordinates the peer's unlock request
        // sends below.
        deviceIsAt(31.23, 121.47);
        ChatRoutes.conversation(server.store(), id(me), id(peer));
        // the chat below the handshake screen is on the home screen, which hands received messages on
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("source", "2")).setup();
        // The peer's side of the unlock is posted before the app's, signed as the peer's own
        // client, with me as remote_id.
        peerPosts("bridge/unlock", "{\"remote_id\":\"" + id(me) + "\",\"latitude\":31.23,\"longitude\":121.47}");

        ActivityController<HandshakeActivity> controller = Robolectric.buildActivity(HandshakeActivity.class,
                new Intent(app, HandshakeActivity.class).putExtra("target_user_id", id(peer))).setup();
        HandshakeActivity activity = controller.get();
        View button = activity.findViewById(R.id.shake_btn);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, so the button stays held for the rest of the test.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // held 500 ms; the location repo's first try comes 2 s later on its own thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second idle moves the main looper past the location repo's first try, and await
        // keeps polling while that thread answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> ((TextView) activity.findViewById(R.id.handshake_title)).getText().toString().equals(
                activity.getString(R.string.qfhs_title_shake_succeed)));

        // The last unlock request the server saw is the app's own, naming the peer, and after it
        // the server marks the conversation unlocked.
        assertEquals(id(peer), server.lastRequest("bridge/unlock").str("remote_id"));
        assertTrue(ChatRoutes.conversation(server.store(), id(me), id(peer)).unlocked);
        activity.findViewById(R.id.handshake_succeed_btn).performClick();
        // Tapping the success button ends the screen with RESULT_OK for whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** JS sends and receives through "RNReactNativeMomoIm" and reads the stored messages back. */
    @Test
    public void jsSendsThroughTheImModuleAndGetsMessagesBackFromStorage() {
        ReactContext context = reactContext();
        // The module is fetched from the running React context under the registered name that JS
        // calls.
        RNReactNativeMomoImModule im = (RNReactNativeMomoImModule) context.getNativeModule("RNReactNativeMomoIm");
        im.login(id(me), (String) me.get("im_token"));
        List<Object> resolved = new ArrayList<>();
        JavaOnlyMap message = new JavaOnlyMap();
        message.putString("to", id(peer));
        message.putString("body", "{\"type\":\"text\",\"content\":\"JS hi\"}");
        message.putString("id", "js-1");
        message.putString("time", "1700000000000");
        // The resolve callback records its first argument and reject records "rejected", so the
        // list shows which way the call ended.
        im.sendMessage(message, new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add("rejected")));
        // Checked without await: when sendMessage returns it has already resolved, and the peer
        // already holds the message under the id JS chose.
        assertEquals("[success]", resolved.toString());
        assertEquals(1, peerInbox.size());
        assertEquals("js-1", peerInbox.get(0).id);

        PhotonIMMessage answer = peerSends("{\"type\":\"text\",\"content\":\"native hi\"}");
        // A message received from the peer is forwarded to JS as a RecvMsgPacket event whose
        // params carry the IM message id.
        ReactContext.EmittedEvent event = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("RecvMsgPacket", event.eventName);
        assertEquals(answer.id, ((ReadableMap) event.params).getString("id"));

        RNMessageStorageModule storage = (RNMessageStorageModule) context.getNativeModule("RNMessageStorage");
        List<Object> stored = new ArrayList<>();
        // Asks the storage module for the stored messages of chat type 1 with the peer. The
        // resolved ReadableArray must hold exactly one entry, the peer's answer.
        storage.getMessages(1, id(peer), 20, "", new PromiseImpl(args -> stored.add(args[0]), args -> stored.add("rejected")));
        ReadableArray messages = (ReadableArray) stored.get(0);
        assertEquals(1, messages.size());
        assertEquals(answer.id, ((java.util.Map<?, ?>) messages.toArrayList().get(0)).get("id"));
    }
}
