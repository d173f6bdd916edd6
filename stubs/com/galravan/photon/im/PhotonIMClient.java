// Replacement for the Photon IM SDK's client (maker's SDK and IM service, not served): an
// in-process IM service. A logged-in client's message goes to every client logged in as its
// recipient, or waits for that user's next login; the sender then hears the result. Another
// PhotonIMClient made in the same process (e.g. a test acting as the other user) logs in, receives
// and answers through the same service.
package com.galravan.photon.im;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotonIMClient {

    /** Result of a send: code 0 is success, anything else an error described by msg. */
    public interface PhotonIMSendCallback {
        void onSent(int code, String msg, long timestamp);
    }

    /** Receives the messages sent to the logged-in user. */
    public interface PhotonIMReceiveListener {
        void onReceiveMessage(PhotonIMMessage message);
    }

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_LOGGED_IN = 1001;
    public static final int CODE_BAD_MESSAGE = 1002;

    private static final PhotonIMClient INSTANCE = new PhotonIMClient();

    /** The service side: clients online per user id, and messages waiting per user id. */
    private static final Map<String, List<PhotonIMClient>> ONLINE = new HashMap<>();
    private static final Map<String, List<PhotonIMMessage>> WAITING = new HashMap<>();

    private Context context;
    private String appId;
    private boolean groupSupported;
    private String userId;
    private String token;
    private PhotonIMReceiveListener receiveListener;

    public static PhotonIMClient getInstance() {
        return INSTANCE;
    }

    public PhotonIMClient() {
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setDBMode(int dbMode) {
    }

    public void supportGroup() {
        this.groupSupported = true;
    }

    public void setPhotonIMReceiveListener(PhotonIMReceiveListener listener) {
        List<PhotonIMMessage> pending;
        synchronized (PhotonIMClient.class) {
            this.receiveListener = listener;
            pending = userId == null || listener == null ? null : WAITING.remove(userId);
        }
        deliver(listener, pending);
    }

    /** Goes online as userId and receives what was sent to that user meanwhile. */
    public void login(String userId, String token) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        logout();
        List<PhotonIMMessage> pending;
        PhotonIMReceiveListener listener;
        synchronized (PhotonIMClient.class) {
            this.userId = userId;
            this.token = token;
            ONLINE.computeIfAbsent(userId, k -> new ArrayList<>()).add(this);
            listener = receiveListener;
            pending = listener == null ? null : WAITING.remove(userId);
        }
        deliver(listener, pending);
    }

    public void logout() {
        synchronized (PhotonIMClient.class) {
            if (userId != null) {
                List<PhotonIMClient> clients = ONLINE.get(userId);
                if (clients != null) {
                    clients.remove(this);
                    if (clients.isEmpty()) {
                        ONLINE.remove(userId);
                    }
                }
            }
            userId = null;
            token = null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogin() {
        return userId != null;
    }

    /**
     * Sends message (from the logged-in user to message.to). The recipient's clients get their own
     * copy, with chatWith set to the sender; a recipient with no client online gets it at login.
     */
    public void sendMessage(PhotonIMMessage message, PhotonIMSendCallback callback) {
        long now = System.currentTimeMillis();
        String from;
        synchronized (PhotonIMClient.class) {
            from = userId;
        }
        if (from == null) {
            if (callback != null) callback.onSent(CODE_NOT_LOGGED_IN, "not logged in", now);
            return;
        }
        if (message == null || message.id == null || message.to == null || message.to.isEmpty()) {
            if (callback != null) callback.onSent(CODE_BAD_MESSAGE, "message without id or recipient", now);
            return;
        }
        PhotonIMMessage out = message.copy();
        out.from = from;
        out.chatWith = from;
        if (out.time == 0) {
            out.time = now;
        }
        // A recalled message travels as it is; anything else arrives as sent.
        if (out.status != 1) {
            out.status = 4;
        }
        List<PhotonIMClient> targets = new ArrayList<>();
        synchronized (PhotonIMClient.class) {
            List<PhotonIMClient> online = ONLINE.get(out.to);
            if (online != null) {
                for (PhotonIMClient c : online) {
                    if (c.receiveListener != null) targets.add(c);
                }
            }
            if (targets.isEmpty()) {
                WAITING.computeIfAbsent(out.to, k -> new ArrayList<>()).add(out);
            }
        }
        for (PhotonIMClient c : targets) {
            c.receiveListener.onReceiveMessage(out.copy());
        }
        if (callback != null) {
            callback.onSent(CODE_SUCCESS, "", now);
        }
    }

    private static void deliver(PhotonIMReceiveListener listener, List<PhotonIMMessage> pending) {
        if (listener == null || pending == null) {
            return;
        }
        for (PhotonIMMessage m : pending) {
            listener.onReceiveMessage(m.copy());
        }
    }
}
