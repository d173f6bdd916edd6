/*
 * Tests the chat screen's rules and failure paths, plus the conversation list's filter and
 * navigation, on the two-user setup of ChatTestBase. Media sends bypass the real gallery and
 * camera: mediaResult writes a small file and wraps it as PictureSelector's result. pickImage
 * hands that result straight to onActivityResult, and capture plays it back after the attach panel
 * has started the camera activity. recordVoice makes voice clips by holding the record button
 * through a long press and writing the clip file itself. Checks read the peer's inbox, the
 * device's IM database, the server's recorded requests and the rendered rows found through
 * visibleTexts, tapRowShowing and findText.
 */
package com.dorrelix.qiaoqiao.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.base.vo.Sticker;
import com.dorrelix.qiaoqiao.chatroom.ChatFragment;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.ChatRoutes;
import localserver.DateRoutes;
import localserver.MatchRoutes;
import unnamed.EventBus;
import unnamed.MessageCallback;

/** Rules and error paths of the private chat and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatTestBase {

    /**
     * Opens the private chat with the peer, using the same user_id and user_name extras as
     * ChatFlowsTest, and returns the controller so each test can destroy it.
     */
    private ActivityController<MessageActivity> openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", id(peer)).putExtra("user_name", "小王");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup();
    }

    /**
     * Reads one message of chat type 1 with the peer from the device's database by its id.
     */
    private PhotonIMMessage stored(String messageId) {
        return PhotonIMDatabase.getInstance().findMessage(1, id(peer), messageId);
    }

    /** What PictureSelector's gallery or camera hands back for one item: a small file of that name. */
    private static Intent mediaResult(String name, String mimeType) throws IOException {
        // Writes nine bytes to the cache dir under the given name. Path and Android Q path both
        // point at that file, and width, height and size describe it, so the chat can build its
        // message from the item.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setMimeType(mimeType);
        media.setWidth(3);
        media.setHeight(3);
        media.setSize(file.length());
        // putIntentResult packs the one-item list into an Intent in the form that
        // PictureSelector's own screens return.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    private void pickImage(MessageActivity activity) throws IOException {
        // Delivers the picked image straight to the activity's result handler with request code
        // 1001 and RESULT_OK, skipping the gallery screen.
        activity.onActivityResult(1001, Activity.RESULT_OK, mediaResult("photo.jpg", "image/jpeg"));
    }

    /** Taps a camera button of the attach panel; the camera is the host's, so its result is played back. */
    private static void capture(MessageActivity activity, int button, String name, String mimeType) throws IOException {
        // PictureSelector ignores a second forResult within 800 ms of the wall clock
        try {
            // 850 ms leaves 50 ms of margin over that window, so the second capture in a test is
            // not dropped. The sleep uses the wall clock because that is what PictureSelector
            // measures.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The button must have started PictureSelector's camera activity for a result. That same
        // intent is then answered with RESULT_OK and the media file.
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, mediaResult(name, mimeType));
    }

    /**
     * Picking an image uploads it through chat_file/chunk_upload as me, then sends a JSON body of
     * type image whose src lies on the local server's base URL.
     */
    @Test
    public void pickedImageIsUploadedAndReachesThePeerWithTheServerUrl() throws IOException {
        ActivityController<MessageActivity> controller = openChat();
        pickImage(controller.get());
        await(() -> !peerInbox.isEmpty());

        JSONObject body = JSON.parseObject(content(peerInbox.get(0)));
        assertEquals("image", body.getString("type"));
        assertTrue(body.getString("src"), body.getString("src").startsWith(server.baseUrl()));
        assertEquals(id(me), server.lastRequest("chat_file/chunk_upload").user.id);
        assertEquals(4, stored(peerInbox.get(0).id).status);
        controller.pause().stop().destroy();
    }

    @Test
    public void photoAndVideoTakenFromTheAttachPanelAreSentToThePeer() throws IOException {
        // Camera and storage permissions are granted before the chat opens, so the attach panel's
        // buttons go straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MessageActivity> controller = openChat();
        MessageActivity activity = controller.get();
        activity.findViewById(R.id.message_extra_iv).performClick();
        capture(activity, R.id.message_extra_camera_layout, "taken.jpg", "image/jpeg");
        // Awaiting the first message before the second capture fixes the order: inbox entry 0 is
        // the photo and entry 1 the video.
        await(() -> peerInbox.size() == 1);
        capture(activity, R.id.message_extra_record_layout, "taken.mp4", "video/mp4");
        await(() -> peerInbox.size() == 2);

        JSONObject photo = JSON.parseObject(content(peerInbox.get(0)));
        JSONObject video = JSON.parseObject(content(peerInbox.get(1)));
        assertEquals("image", photo.getString("type"));
        assertEquals("video", video.getString("type"));
        assertTrue(video.getString("src"), video.getString("src").startsWith(server.baseUrl()));
        assertEquals(4, stored(peerInbox.get(1).id).status);
        controller.pause().stop().destroy();
    }

    /**
     * A received star_friend notice renders as a row of its content plus a fixed label. Tapping
     * that row submits an ice-breaking request and ends in notifyAction with me, the peer and the
     * notice id.
     */
    @Test
    public void tappingAReceivedStarFriendNoticeSubmitsItAndEndsInNotifyAction() {
        ActivityController<MessageActivity> controller = openChat();
        ChatFragment chat = (ChatFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.message_list_container);
        MessageActivity host = controller.get();
        List<String> notified = new ArrayList<>();
        // The callback records each notifyAction call and forwards all three callbacks to the
        // activity, so the chat behaves as usual while the test sees the action.
        chat.setMCallback(new MessageCallback() {
            @Override
            public void notifyAction(String action, String name, String data) {
                notified.add(action + " " + name + " " + data);
                host.notifyAction(action, name, data);
            }

            @Override
            public void onMessageAdded(IMMessageIn msg, boolean fromLocal) {
                host.onMessageAdded(msg, fromLocal);
            }

            @Override
            public void onMessageUpdated(IMMessageIn msg, boolean fromLocal) {
                host.onMessageUpdated(msg, fromLocal);
            }
        });
        PhotonIMMessage notice = peerSends("{\"type\":\"star_friend\",\"content\":\"你们很合拍\",\"matchScore\":90,\"status\":2}");
        View list = chat.getView();
        await(() -> visibleTexts(list).contains("你们很合拍 添加TA为星标好友"));

        tapRowShowing(list, "你们很合拍 添加TA为星标好友");
        await(() -> !notified.isEmpty());
        assertEquals("[" + id(me) + " " + id(peer) + " " + notice.id + "]", notified.toString());
        // The first ice-breaking entry stored on the server must run from me to the peer with
        // source "notify".
        Map<String, Object> submitted = MatchRoutes.state(server.store()).iceBreakings.get(0);
        assertEquals(id(me), submitted.get("from"));
        assertEquals(id(peer), submitted.get("to"));
        assertEquals("notify", submitted.get("source"));
        controller.pause().stop().destroy();
    }

    @Test
    public void iceBreakingCardShowsTheDateBothUsersShare() {
        // The peer publishes a two-person date and me is added as a participant, so the card has a
        // date both users share.
        DateRoutes.state(server.store()).publish(id(peer), "movie", "看电影", "三里屯", "周六 19:00", "", "two_persons", "")
                .participants.add(id(me));
        ActivityController<MessageActivity> controller = openChat();
        // requestIceBreaking makes the app call meet/ice_breaking for the peer. The card's title,
        // type and time must then appear among the rendered rows.
        controller.get().requestIceBreaking(id(peer));
        View list = controller.get().getSupportFragmentManager().findFragmentById(R.id.message_list_container).getView();
        await(() -> visibleTexts(list).contains("你参加了小王的约会"));

        assertTrue(visibleTexts(list).toString(), visibleTexts(list).containsAll(Arrays.asList("看电影", "movie", "周六 19:00")));
        assertEquals(id(peer), server.lastRequest("meet/ice_breaking").str("remote_id"));
        controller.pause().stop().destroy();
    }

    @Test
    public void imageWhoseUploadIsRefusedIsStoredAsFailedAndNotSent() throws IOException {
        ActivityController<MessageActivity> controller = openChat();
        // Expiring my token before the pick makes the upload be refused. The message stays in the
        // database with status 3, the same value the offline-text test waits for, and nothing
        // reaches the peer.
        server.store().expireToken(id(me));
        pickImage(controller.get());
        await(() -> {
            List<PhotonIMMessage> all = PhotonIMDatabase.getInstance().findMessageListByIdRange(1, "", id(peer), true, true, 20);
            return all != null && all.size() == 1 && all.get(0).status == 3;
        });
        assertTrue(peerInbox.isEmpty());
        // The server records no chunk_upload request from this attempt.
        assertTrue(server.requests("chat_file/chunk_upload").isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void stickerChosenInThePanelIsSentAsItsImage() {
        ActivityController<MessageActivity> controller = openChat();
        // The sticker is posted on the send_sticker_event channel. Its URL must come through
        // unchanged as the message src, with no upload request.
        Sticker.Data still = new Sticker.Data("https://stickers.example/s/cat.gif", null, 40, 40, null, null);
        EventBus.post("send_sticker_event", new Sticker(still, null, "s1", 2048L, "md5", null, null));
        await(() -> !peerInbox.isEmpty());

        JSONObject body = JSON.parseObject(content(peerInbox.get(0)));
        assertEquals("https://stickers.example/s/cat.gif", body.getString("src"));
        assertEquals("weshine", body.getString("source"));
        assertTrue(server.requests("chat_file/chunk_upload").isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void blankTextIsNeitherSentNorCleared() {
        ActivityController<MessageActivity> controller = openChat();
        EditText input = controller.get().findViewById(R.id.et_letter_content);
        // Three spaces count as blank: the send does nothing, the text stays in the input and
        // nothing is stored.
        input.setText("   ");
        controller.get().findViewById(R.id.message_send_tv).performClick();
        // A condition that is true at once makes await idle the main looper a single time, running
        // any work the click posted before the checks.
        await(() -> true);

        assertEquals("   ", input.getText().toString());
        assertTrue(peerInbox.isEmpty());
        assertTrue(PhotonIMDatabase.getInstance().findMessageListByIdRange(1, "", id(peer), true, true, 20).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void textSentWhileImIsOfflineIsStoredAsFailedAndTappingItsStatusResendsIt() {
        ActivityController<MessageActivity> controller = openChat();
        // Logging the app's IM client out makes the send fail. The message is still stored, with
        // status 3.
        PhotonIMClient.getInstance().logout();
        EditText input = controller.get().findViewById(R.id.et_letter_content);
        input.setText("还在吗");
        controller.get().findViewById(R.id.message_send_tv).performClick();
        await(() -> {
            List<PhotonIMMessage> all = PhotonIMDatabase.getInstance().findMessageListByIdRange(1, "", id(peer), true, true, 20);
            return all != null && all.size() == 1 && all.get(0).status == 3;
        });
        assertTrue(peerInbox.isEmpty());
        String failedId = PhotonIMDatabase.getInstance().findMessageListByIdRange(1, "", id(peer), true, true, 20).get(0).id;

        // Once logged back in, the failed row's chat_msg_status view is tapped. The resend keeps
        // the stored message id and ends with status 4.
        RNReactNativeMomoImModule.loginIM(id(me), (String) me.get("im_token"));
        View chat = controller.get().getSupportFragmentManager().findFragmentById(R.id.message_list_container).getView();
        await(() -> !visibleTexts(chat).isEmpty() && chat.findViewById(R.id.chat_msg_status) != null);
        chat.findViewById(R.id.chat_msg_status).performClick();
        await(() -> !peerInbox.isEmpty());
        assertEquals(failedId, peerInbox.get(0).id);
        assertEquals("还在吗", JSON.parseObject(content(peerInbox.get(0))).getString("content"));
        assertEquals(4, stored(failedId).status);
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTheChatClearsTheSessionsUnreadCount() {
        // One unread message from the peer makes the row show a count of 1.
        ChatRoutes.conversation(server.store(), id(me), id(peer));
        peerSends("{\"type\":\"text\",\"content\":\"在吗\"}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("source", "2")).setup();
        View list = home.get().findViewById(R.id.rv_session_list);
        await(() -> visibleTexts(list).contains("1"));

        ActivityController<MessageActivity> chat = openChat();
        // Opening the chat and destroying it straight away clears the session's unread count in
        // the database and the 1 on the row, while the row itself stays.
        chat.pause().stop().destroy();
        await(() -> !visibleTexts(list).contains("1"));
        assertEquals(0, PhotonIMDatabase.getInstance().findSession(1, id(peer)).unreadCount);
        assertTrue(visibleTexts(list).contains("小王"));
        home.pause().stop().destroy();
    }

    @Test
    public void attachPanelOpensAgainAfterBeingClosed() {
        ActivityController<MessageActivity> controller = openChat();
        View toggle = controller.get().findViewById(R.id.message_extra_iv);
        toggle.performClick();
        toggle.performClick();
        // Two clicks open then close the panel, and a third must open it again.
        assertEquals(View.GONE, controller.get().getAttachPanel().getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, controller.get().getAttachPanel().getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void friendFilterKeepsOnlyFriendConversations() {
        // A third user gets a nickname of its own. The conversation with the peer is marked friend
        // on the server; the one with the third user is not.
        java.util.Map<String, Object> third = server.store().login("13800000003", "dev-3");
        java.util.Map<String, Object> name = new java.util.LinkedHashMap<>();
        name.put("nickname", "小李");
        server.store().updateProfile(id(third), name);
        ChatRoutes.conversation(server.store(), id(me), id(peer)).friend = true;
        ChatRoutes.conversation(server.store(), id(me), id(third));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("source", "2")).setup();
        View list = home.get().findViewById(R.id.rv_session_list);
        await(() -> visibleTexts(list).contains("小王") && visibleTexts(list).contains("小李"));

        // txt_stranger narrows the list to friends: the third user's row disappears while the
        // peer's stays.
        home.get().findViewById(R.id.txt_stranger).performClick();
        await(() -> !visibleTexts(list).contains("小李"));
        assertTrue(visibleTexts(list).contains("小王"));
        home.pause().stop().destroy();
    }

    /** Holds the record button and records for recordedMillis; the test plays the microphone by writing the clip. */
    private void recordVoice(MessageActivity activity, long recordedMillis) throws IOException {
        // RECORD_AUDIO is granted first, so the voice icon shows the recorder without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.message_voice_iv).performClick();
        VoiceRecordView recorder = activity.findViewById(R.id.voice_record_view);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        long t = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Advancing the main looper 10 ms past the long-press timeout while the finger is down
        // starts recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        assertTrue(recorder.isRecording());
        // While recording, the test writes a short header and 64 zero bytes to the recorder's file
        // path. Those bytes are what the recorder finds when the button is released.
        try (FileOutputStream out = new FileOutputStream(recorder.getRecordFilePath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[64]);
        }
        // the recorder times the clip on the wall clock
        try {
            // Sleeping recordedMillis of wall time sets the clip's length. The looper is then
            // advanced by the same span before the finger is lifted.
            Thread.sleep(recordedMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(recordedMillis));
        t = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    /**
     * A clip held for 1100 ms is sent as an audio body with duration 1 and a src on the server's
     * base URL.
     */
    @Test
    public void heldVoiceClipIsUploadedAndReachesThePeer() throws IOException {
        ActivityController<MessageActivity> controller = openChat();
        recordVoice(controller.get(), 1100);
        await(() -> !peerInbox.isEmpty());

        JSONObject body = JSON.parseObject(content(peerInbox.get(0)));
        assertEquals("audio", body.getString("type"));
        assertEquals(1, body.getIntValue("duration"));
        assertTrue(body.getString("src"), body.getString("src").startsWith(server.baseUrl()));
        assertEquals(4, stored(peerInbox.get(0).id).status);
        controller.pause().stop().destroy();
    }

    /**
     * A 300 ms clip is refused: the recorder shows its toast in the app's toast layout, and no
     * file/get_uri request reaches the server.
     */
    @Test
    public void voiceClipUnderOneSecondIsNotSent() throws IOException {
        ActivityController<MessageActivity> controller = openChat();
        recordVoice(controller.get(), 300);
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("录制时间不能少于一秒", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_message)).getText().toString());
        assertTrue(peerInbox.isEmpty());
        assertTrue(server.requests("file/get_uri").isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void microphoneRefusedForGoodOffersSettingsOnTheConfirmButton() {
        ActivityController<MessageActivity> controller = openChat();
        MessageActivity activity = controller.get();
        // the system no longer asks: AndPermission hands the refused microphone to the chat
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, false);
        // With the rationale flag false, PermissionDeniedAction3 is called directly with
        // RECORD_AUDIO as the refused permission. Its dialog is the latest one shown.
        new unnamed.PermissionDeniedAction3(activity).onAction(Collections.singletonList(android.Manifest.permission.RECORD_AUDIO));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("去设置", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button must open the app's details page in system settings.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        controller.pause().stop().destroy();
    }

    @Test
    public void aMessageBodyWithoutATypeStillRefreshesTheConversationList() {
        // a peer the server lists no conversation with: the session kept on the device has no type
        peerSends("{\"type\":\"text\",\"content\":\"在吗\"}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("source", "2")).setup();
        // The session stored for a peer with no server conversation has a null type, read back
        // through getSessionList.
        await(() -> !com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule.getSessionList().isEmpty());
        assertEquals(null, com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule.getSessionList().get(0).getType());

        // The static sessions reference is kept so the wait below sees a new list object replace
        // it; the check compares identity, not contents.
        Object before = com.dorrelix.qiaoqiao.home.fragment.MessageFragment.sessions;
        // A body with no type field must still make the conversation list reload.
        peerSends("{\"content\":\"没有类型\"}");
        await(() -> com.dorrelix.qiaoqiao.home.fragment.MessageFragment.sessions != before);
        home.pause().stop().destroy();
    }

    /** Taps the row that shows text, as a finger would. */
    private static void tapRowShowing(View list, String text) {
        // Measures and lays out the list first, so recycled rows are attached as children before
        // the text is searched for.
        visibleTexts(list);
        View hit = findText(list, text);
        while (hit != null && !hit.hasOnClickListeners()) hit = (View) hit.getParent();
        assertTrue(text, hit != null);
        hit.performClick();
    }

    private static View findText(View v, String text) {
        // Depth-first search for the first TextView whose text equals the string exactly. Unlike
        // collect, it also looks inside hidden views.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingASessionOpensItsChatWithThePeer() {
        ChatRoutes.conversation(server.store(), id(me), id(peer));
        peerSends("{\"type\":\"text\",\"content\":\"在吗\"}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("source", "2")).setup();
        View list = home.get().findViewById(R.id.rv_session_list);
        await(() -> visibleTexts(list).contains("小王"));

        tapRowShowing(list, "小王");
        // Tapping the row starts MessageActivity with the peer's id, the nickname and the action
        // extra "send".
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id(peer), opened.getStringExtra("user_id"));
        assertEquals("小王", opened.getStringExtra("user_name"));
        assertEquals("send", opened.getStringExtra("action"));

        home.pause().stop().destroy();
    }
}
