// Replacement for the Photon IM SDK's local database (maker's SDK, not served): keeps the app's
// messages and sessions in memory, per chat type and conversation, and returns copies of what it
// was given.
package com.galravan.photon.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotonIMDatabase {

    private static final PhotonIMDatabase INSTANCE = new PhotonIMDatabase();

    /** Messages per conversation, in the order they were first saved. */
    private final Map<String, LinkedHashMap<String, PhotonIMMessage>> messages = new HashMap<>();
    private final Map<String, PhotonIMSession> sessions = new LinkedHashMap<>();

    public static PhotonIMDatabase getInstance() {
        return INSTANCE;
    }

    private static String key(int chatType, String chatWith) {
        return chatType + "|" + chatWith;
    }

    // ---------------------------------------------------------------- messages

    /** Saves a new message or replaces the stored one with the same id; the session follows it. */
    public synchronized void saveMessage(PhotonIMMessage message) {
        if (message == null || message.id == null) {
            return;
        }
        conversation(message.chatType, message.chatWith).put(message.id, message.copy());
        touchSession(message);
    }

    public synchronized void saveMessageBatch(int chatType, String chatWith, List<PhotonIMMessage> list) {
        if (list == null) {
            return;
        }
        for (PhotonIMMessage m : list) {
            if (m == null || m.id == null) {
                continue;
            }
            PhotonIMMessage copy = m.copy();
            copy.chatType = chatType;
            copy.chatWith = chatWith;
            conversation(chatType, chatWith).put(copy.id, copy);
            touchSession(copy);
        }
    }

    public synchronized boolean isMessageExist(int chatType, String chatWith, String id) {
        Map<String, PhotonIMMessage> c = messages.get(key(chatType, chatWith));
        return c != null && c.containsKey(id);
    }

    public synchronized PhotonIMMessage findMessage(int chatType, String chatWith, String id) {
        Map<String, PhotonIMMessage> c = messages.get(key(chatType, chatWith));
        PhotonIMMessage m = c == null ? null : c.get(id);
        return m == null ? null : m.copy();
    }

    /**
     * Up to count messages of one conversation next to the message anchorId (excluded): the older
     * ones when backward, else the newer ones. An empty or unknown anchorId starts from the newest
     * (backward) or the oldest message. The result is oldest first when ascending.
     */
    public synchronized List<PhotonIMMessage> findMessageListByIdRange(int chatType, String anchorId, String chatWith,
                                                                     boolean backward, boolean ascending, int count) {
        List<PhotonIMMessage> all = sorted(chatType, chatWith);
        int anchor = -1;
        for (int i = 0; anchorId != null && i < all.size(); i++) {
            if (anchorId.equals(all.get(i).id)) {
                anchor = i;
                break;
            }
        }
        List<PhotonIMMessage> out = new ArrayList<>();
        if (backward) {
            int end = anchor < 0 ? all.size() : anchor;
            for (int i = Math.max(0, end - Math.max(count, 0)); i < end; i++) {
                out.add(all.get(i).copy());
            }
        } else {
            int start = anchor < 0 ? 0 : anchor + 1;
            for (int i = start; i < all.size() && out.size() < count; i++) {
                out.add(all.get(i).copy());
            }
        }
        if (!ascending) {
            Collections.reverse(out);
        }
        return out;
    }

    public synchronized void updateMessageStatus(int chatType, String chatWith, String id, int status) {
        PhotonIMMessage m = stored(chatType, chatWith, id);
        if (m != null) {
            m.status = status;
            PhotonIMSession s = sessions.get(key(chatType, chatWith));
            if (s != null && id.equals(s.lastMsgId)) {
                s.lastMsgStatus = status;
            }
        }
    }

    public synchronized void updateMessageContent(int chatType, String chatWith, String id, String content) {
        PhotonIMMessage m = stored(chatType, chatWith, id);
        if (m != null) {
            m.body = new com.galravan.photon.im.messagebody.PhotonIMTextBody(content);
            PhotonIMSession s = sessions.get(key(chatType, chatWith));
            if (s != null && id.equals(s.lastMsgId)) {
                s.lastMsgContent = content;
            }
        }
    }

    public synchronized void deleteMessage(int chatType, String chatWith, String id) {
        Map<String, PhotonIMMessage> c = messages.get(key(chatType, chatWith));
        if (c != null) {
            c.remove(id);
        }
    }

    public synchronized void clearMessage(int chatType, String chatWith) {
        messages.remove(key(chatType, chatWith));
    }

    // ---------------------------------------------------------------- sessions

    public synchronized void saveSession(PhotonIMSession session) {
        if (session == null) {
            return;
        }
        sessions.put(key(session.chatType, session.chatWith), session.copy());
    }

    public synchronized void saveSessionBatch(List<PhotonIMSession> list) {
        if (list == null) {
            return;
        }
        for (PhotonIMSession s : list) {
            saveSession(s);
        }
    }

    public synchronized boolean isSessionExist(int chatType, String chatWith) {
        return sessions.containsKey(key(chatType, chatWith));
    }

    public synchronized PhotonIMSession findSession(int chatType, String chatWith) {
        PhotonIMSession s = sessions.get(key(chatType, chatWith));
        return s == null ? null : s.copy();
    }

    /** Sessions by last message time, newest first unless ascending; from start, at most count. */
    public synchronized List<PhotonIMSession> findSessionList(int start, int count, boolean ascending) {
        List<PhotonIMSession> all = new ArrayList<>(sessions.values());
        Comparator<PhotonIMSession> byTime = (a, b) -> Long.compare(a.lastMsgTime, b.lastMsgTime);
        Collections.sort(all, ascending ? byTime : byTime.reversed());
        List<PhotonIMSession> out = new ArrayList<>();
        for (int i = Math.max(start, 0); i < all.size() && out.size() < count; i++) {
            out.add(all.get(i).copy());
        }
        return out;
    }

    /** Writes extra as given; a conversation without a session gets one. */
    public synchronized void updateSessionExtra(int chatType, String chatWith, Map<String, String> extra) {
        session(chatType, chatWith).extra = extra == null ? null : new HashMap<>(extra);
    }

    public synchronized void updateSessionUnreadCount(int chatType, String chatWith, int unreadCount) {
        session(chatType, chatWith).unreadCount = unreadCount;
    }

    public synchronized void deleteSession(int chatType, String chatWith, boolean deleteMessages) {
        sessions.remove(key(chatType, chatWith));
        if (deleteMessages) {
            clearMessage(chatType, chatWith);
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (PhotonIMSession s : sessions.values()) {
            total += Math.max(s.unreadCount, 0);
        }
        return total;
    }

    // ---------------------------------------------------------------- internals

    private LinkedHashMap<String, PhotonIMMessage> conversation(int chatType, String chatWith) {
        return messages.computeIfAbsent(key(chatType, chatWith), k -> new LinkedHashMap<>());
    }

    private PhotonIMMessage stored(int chatType, String chatWith, String id) {
        Map<String, PhotonIMMessage> c = messages.get(key(chatType, chatWith));
        return c == null ? null : c.get(id);
    }

    /** Messages by time; equal times keep the order they were saved in. */
    private List<PhotonIMMessage> sorted(int chatType, String chatWith) {
        Map<String, PhotonIMMessage> c = messages.get(key(chatType, chatWith));
        List<PhotonIMMessage> all = c == null ? new ArrayList<>() : new ArrayList<>(c.values());
        Collections.sort(all, (a, b) -> Long.compare(a.time, b.time));
        return all;
    }

    private PhotonIMSession session(int chatType, String chatWith) {
        PhotonIMSession s = sessions.get(key(chatType, chatWith));
        if (s == null) {
            s = new PhotonIMSession();
            s.chatType = chatType;
            s.chatWith = chatWith;
            sessions.put(key(chatType, chatWith), s);
        }
        return s;
    }

    /** A saved message becomes its conversation's last message unless a newer one is stored. */
    private void touchSession(PhotonIMMessage m) {
        PhotonIMSession s = session(m.chatType, m.chatWith);
        if (s.lastMsgId == null || m.id.equals(s.lastMsgId) || m.time >= s.lastMsgTime) {
            s.lastMsgId = m.id;
            s.lastMsgTime = m.time;
            s.lastMsgContent = m.textContent();
            s.lastMsgStatus = m.status;
        }
    }
}
