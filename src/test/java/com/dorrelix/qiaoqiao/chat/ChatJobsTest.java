package com.dorrelix.qiaoqiao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.base.vo.TextBody;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.chatroom.ChatFragment;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;
import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;
import localserver.LocalBackend;
import unnamed.JsonUtils;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private ApiServer server;
    private Map<String, Object> me;
    private Map<String, Object> peer;
    /** The other user's own IM client (the test acts as that user). */
    private PhotonIMClient peerIm;
    private final List<PhotonIMMessage> peerInbox = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = LocalBackend.start(RuntimeEnvironment.getApplication());
        me = server.store().login("13800000001", "dev-me");
        peer = server.store().login("13800000002", "dev-peer");
        UserSession.saveUser((LoginUser) JsonUtils.fromMap(me, LoginUser.class));
        RNReactNativeMomoImModule.loginIM(id(me), (String) me.get("im_token"));
        peerIm = new PhotonIMClient();
        peerIm.setPhotonIMReceiveListener(peerInbox::add);
        peerIm.login(id(peer), (String) peer.get("im_token"));
    }

    @After
    public void tearDown() {
        peerIm.logout();
        PhotonIMClient.getInstance().logout();
    }

    @Test
    public void privateChatSendsTextToThePeerAndShowsTheReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", id(peer)).putExtra("user_name", "Peer");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = controller.get();

        EditText input = activity.findViewById(R.id.et_letter_content);
        input.setText("你好");
        activity.findViewById(R.id.message_send_tv).performClick();
        await(() -> !peerInbox.isEmpty());

        PhotonIMMessage got = peerInbox.get(0);
        assertEquals(id(me), got.from);
        assertEquals("你好", JSON.parseObject(((PhotonIMTextBody) got.body).content).getString("content"));
        assertEquals("", input.getText().toString());
        assertEquals(4, PhotonIMDatabase.getInstance().findMessage(1, id(peer), got.id).status);

        // the peer answers; the open chat shows the answer
        PhotonIMMessage reply = new PhotonIMMessage();
        reply.id = UUID.randomUUID().toString();
        reply.to = id(me);
        reply.chatType = 1;
        reply.body = new PhotonIMTextBody("{\"type\":\"text\",\"content\":\"在的\"}");
        peerIm.sendMessage(reply, null);
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.message_list_container);
        await(() -> shownTexts(chat).contains("在的"));
        assertTrue(shownTexts(chat).contains("你好"));
        controller.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- helpers

    private static String id(Map<String, Object> login) {
        return (String) login.get("user_id");
    }

    private static List<String> shownTexts(ChatFragment chat) {
        List<String> texts = new ArrayList<>();
        if (chat.getMessageAdapter() == null) return texts;
        for (Object item : chat.getMessageAdapter().getItems()) {
            if (item instanceof IMMessageIn && ((IMMessageIn) item).getMsgBody() instanceof TextBody) {
                texts.add(((TextBody) ((IMMessageIn) item).getMsgBody()).getContent());
            }
        }
        return texts;
    }

    private static void await(BooleanSupplier condition) {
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
