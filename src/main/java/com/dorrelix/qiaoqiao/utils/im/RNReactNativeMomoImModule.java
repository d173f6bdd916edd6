package com.dorrelix.qiaoqiao.utils.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.AppLogger;
import unnamed.IMSendCallback;

/**
 * The app's IM module on Photon IM, "RNReactNativeMomoIm" to JS. Native chat sends through the
 * static methods and listens through the listener sets; every received message is stored with
 * RNMessageStorageModule, handed to the listeners and emitted to JS as "RecvMsgPacket". Video-match
 * notices go only to the enter-room listener.
 */
public class RNReactNativeMomoImModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNReactNativeMomoIm";

    /** Body types of the video-match notices that LiveActivity handles. */
    private static final List<String> ROOM_NOTICE_TYPES = Arrays.asList("video_matched", "unmask", "video_match_illegal");

    /** Receives every message sent to the logged-in user. */
    public interface MessageReceiveListener {
        void onMessageReceived(IMMessageBean message);
    }

    /** Receives the outcome of a native send; the message already carries status 4 or 3. */
    public interface MessageSendListener {
        void onSendSuccess(IMMessageBean message);

        void onSendError(IMMessageBean message, String errorMessage);
    }

    /** Told when a message (a new one or a resend) is queued with status 2. */
    public interface ResendCallback {
        void onMessageQueued(IMMessageBean message);
    }

    /** Outcome of a recall: the recalled message (status 1), or the failure. */
    public interface SendCallback {
        void onNewMessage(IMMessageBean message);

        void onFailure(String messageId, int code, String errorMessage);
    }

    /** Receives the body of a video-match notice. */
    public interface SendEnterRoomListener {
        void onEnterRoom(String notice);
    }

    /** The RTC token of the last "video_matched" notice. */
    public static String rtcToken;

    private static final Set<MessageReceiveListener> receiveListeners = new CopyOnWriteArraySet<>();
    @Nullable
    private static ResendCallback resendCallback;
    @Nullable
    private static SendEnterRoomListener sendEnterRoomListener;
    @Nullable
    private static ReactApplicationContext jsContext;

    private static final PhotonIMClient.PhotonIMReceiveListener RECEIVER = RNReactNativeMomoImModule::onPhotonMessage;

    /** Stores a native send's outcome and tells the send listeners. */
    private static final MessageSendListener STORE_AND_DISPATCH = new MessageSendListener() {
        @Override
        public void onSendSuccess(IMMessageBean message) {
            RNMessageStorageModule.upsertMessage(message);
            RNMessageStorageModule.updateSessionExtraContentAfterSent(message);
            for (MessageReceiveListener l : receiveListeners) {
                if (l instanceof MessageSendListener) ((MessageSendListener) l).onSendSuccess(message);
            }
        }

        @Override
        public void onSendError(IMMessageBean message, String errorMessage) {
            RNMessageStorageModule.upsertMessage(message);
            for (MessageReceiveListener l : receiveListeners) {
                if (l instanceof MessageSendListener) ((MessageSendListener) l).onSendError(message, errorMessage);
            }
        }
    };

    public RNReactNativeMomoImModule(ReactApplicationContext reactContext) {
        super(reactContext);
        jsContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "RNReactNativeMomoIm";
    }

    // ------------------------------------------------------------------ JS

    @ReactMethod
    public void configure(String appId, int environment, String ak) {
        PhotonIMClient.getInstance().init(getReactApplicationContext(), appId);
    }

    @ReactMethod
    public void login(String uid, String token) {
        loginIM(uid, token);
    }

    @ReactMethod
    public void logout() {
        PhotonIMClient.getInstance().logout();
    }

    /**
     * Sends {from, to, body[, id, time]} as a single-chat message. Resolves "success" once sent;
     * rejects with the error text otherwise. JS stores its messages itself (RNMessageStorage).
     */
    @ReactMethod
    public void sendMessage(ReadableMap param, final Promise promise) {
        String id = param.hasKey("id") ? param.getString("id") : null;
        IMMessageBean bean = new IMMessageBean(
                TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id,
                param.getString("to"),
                param.hasKey("from") ? param.getString("from") : PhotonIMClient.getInstance().getUserId(),
                1,
                2,
                String.valueOf(parseTime(param.hasKey("time") ? param.getString("time") : null)),
                param.getString("body"));
        PhotonIMClient.getInstance().sendMessage(toPhoton(bean), new IMSendCallback(bean, new MessageSendListener() {
            @Override
            public void onSendSuccess(IMMessageBean message) {
                promise.resolve("success");
            }

            @Override
            public void onSendError(IMMessageBean message, String errorMessage) {
                promise.reject(errorMessage);
            }
        }));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public Boolean didSaveMessage(int type, String id) {
        return true;
    }

    // ------------------------------------------------------------------ native

    public static void loginIM(String uid, String token) {
        PhotonIMClient client = PhotonIMClient.getInstance();
        client.setPhotonIMReceiveListener(RECEIVER);
        client.login(uid, token);
    }

    public static void addReceiveMsgListener(@Nullable MessageReceiveListener listener) {
        if (listener != null) {
            receiveListeners.add(listener);
        }
    }

    public static void removeReceiveMsgListener(@Nullable MessageReceiveListener listener) {
        if (listener != null) {
            receiveListeners.remove(listener);
        }
    }

    public static void setResendCallback(@Nullable ResendCallback callback) {
        resendCallback = callback;
    }

    public static void setSendEnterRoomListener(@Nullable SendEnterRoomListener listener) {
        sendEnterRoomListener = listener;
    }

    /**
     * Sends a message of the native chat: it is stored with status 2 and queued, then stored again
     * with its outcome, which also reaches callback.
     */
    public static void sendMessage(final IMMessageBean message, @Nullable final MessageSendListener callback) {
        queueMessage(message);
        PhotonIMClient.getInstance().sendMessage(toPhoton(message), new IMSendCallback(message, new MessageSendListener() {
            @Override
            public void onSendSuccess(IMMessageBean sent) {
                STORE_AND_DISPATCH.onSendSuccess(sent);
                if (callback != null) callback.onSendSuccess(sent);
            }

            @Override
            public void onSendError(IMMessageBean failed, String errorMessage) {
                STORE_AND_DISPATCH.onSendError(failed, errorMessage);
                if (callback != null) callback.onSendError(failed, errorMessage);
            }
        }));
    }

    /** Stores the message with status 2 (sending) and tells the resend callback, before it is sent. */
    public static void queueMessage(IMMessageBean message) {
        message.setStatus(2);
        RNMessageStorageModule.upsertMessage(message);
        ResendCallback queued = resendCallback;
        if (queued != null) {
            queued.onMessageQueued(message);
        }
    }

    /** A queued message that could not be sent (e.g. its upload failed): stored as failed (status 3). */
    public static void reportSendFailure(IMMessageBean message, String errorMessage) {
        message.setStatus(3);
        STORE_AND_DISPATCH.onSendError(message, errorMessage);
    }

    /**
     * Recalls a sent message: the other side gets it again with status 1, the local copy is marked
     * recalled, and the recalled message (or the failure) goes to callback and to the listeners
     * that take recall results.
     */
    public static void recallMessage(final IMMessageBean message, @Nullable final SendCallback callback) {
        final IMMessageBean recalled = message.copy(message.getId(), message.getTo(), message.getFrom(),
                message.getType(), 1, message.getTime(), message.getBody());
        PhotonIMClient.getInstance().sendMessage(toPhoton(recalled), (code, msg, timestamp) -> {
            if (code == PhotonIMClient.CODE_SUCCESS) {
                RNMessageStorageModule.upsertMessage(recalled);
                RNMessageStorageModule.updateSessionExtraContentAfterSent(recalled);
                if (callback != null) callback.onNewMessage(recalled);
                for (MessageReceiveListener l : receiveListeners) {
                    if (l instanceof SendCallback && l != callback) ((SendCallback) l).onNewMessage(recalled);
                }
            } else {
                if (callback != null) callback.onFailure(message.getId(), code, msg);
                for (MessageReceiveListener l : receiveListeners) {
                    if (l instanceof SendCallback && l != callback) ((SendCallback) l).onFailure(message.getId(), code, msg);
                }
            }
        });
    }

    // ------------------------------------------------------------------ receiving

    private static void onPhotonMessage(PhotonIMMessage photonMessage) {
        IMMessageBean bean = toBean(photonMessage);
        AppLogger.log(TAG, "received: " + bean);
        String noticeType = null;
        try {
            JSONObject body = JSON.parseObject(bean.getBody());
            noticeType = body == null ? null : body.getString("type");
            if (noticeType != null && ROOM_NOTICE_TYPES.contains(noticeType)) {
                String token = body.getString("rtc_token");
                if (!TextUtils.isEmpty(token)) {
                    rtcToken = token;
                }
                SendEnterRoomListener listener = sendEnterRoomListener;
                if (listener != null) {
                    listener.onEnterRoom(bean.getBody());
                }
                return;
            }
        } catch (Exception e) {
            // A body that is not JSON is an ordinary message.
        }
        RNMessageStorageModule.upsertMessage(bean);
        RNMessageStorageModule.updateSessionExtraContent(photonMessage);
        for (MessageReceiveListener l : receiveListeners) {
            l.onMessageReceived(bean);
        }
        ReactApplicationContext context = jsContext;
        if (context != null) {
            WritableMap params = Arguments.createMap();
            params.putString("from", bean.getFrom());
            params.putString("to", bean.getTo());
            params.putString("body", bean.getBody());
            params.putString("id", bean.getId());
            params.putInt("type", bean.getType());
            params.putInt("status", bean.getStatus());
            params.putString("time", bean.getTime());
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RecvMsgPacket", params);
        }
    }

    // ------------------------------------------------------------------ conversion

    static PhotonIMMessage toPhoton(IMMessageBean bean) {
        PhotonIMMessage m = new PhotonIMMessage();
        m.id = bean.getId();
        m.from = bean.getFrom();
        m.to = bean.getTo();
        m.chatWith = bean.getTo();
        m.chatType = bean.getType();
        m.status = bean.getStatus();
        m.time = parseTime(bean.getTime());
        m.messageType = 2;
        m.body = new PhotonIMTextBody(bean.getBody());
        return m;
    }

    static IMMessageBean toBean(PhotonIMMessage m) {
        String content = m.body instanceof PhotonIMTextBody ? ((PhotonIMTextBody) m.body).content : "";
        return new IMMessageBean(m.id, m.to, m.from, m.chatType, m.status, String.valueOf(m.time),
                content == null ? "" : content);
    }

    /** Milliseconds as text, or an ISO time ("2020-01-02T03:04:05.678Z", UTC); now when neither. */
    private static long parseTime(@Nullable String time) {
        if (TextUtils.isEmpty(time)) {
            return System.currentTimeMillis();
        }
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException ignored) {
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(time).getTime();
        } catch (Exception ignored) {
        }
        return System.currentTimeMillis();
    }
}
