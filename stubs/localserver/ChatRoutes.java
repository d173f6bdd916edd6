// Stands in for the app's backend API server (not available): conversations, flash chat rooms,
// relations between two users and the relation unlock by handshake.
package localserver;

import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conversation exists between two users once either asks for it (bridge/get_conv) or a test
 * opens it (conversation(..)). bridge/unlock unlocks a conversation when both users ask for it
 * within {@link #HANDSHAKE_WINDOW_MS}; both are then told over IM with an "unlock" message from
 * {@link #SYSTEM_ACCOUNT}.
 */
public final class ChatRoutes implements RouteGroup {

    /** The IM account the server's notices come from. */
    public static final String SYSTEM_ACCOUNT = "1037095";
    /** How long an unlock request waits for the other user's. */
    public static final long HANDSHAKE_WINDOW_MS = 10_000L;

    public static final class Conversation {
        public final String id;
        public final String userA;
        public final String userB;
        public final long createdAt;
        public volatile String source = "match";
        public volatile boolean unlocked;
        public volatile int decoupleStatus;
        public volatile boolean friend;

        Conversation(String id, String userA, String userB, long createdAt) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
            this.createdAt = createdAt;
        }

        public boolean has(String userId) {
            return userA.equals(userId) || userB.equals(userId);
        }

        public String other(String userId) {
            return userA.equals(userId) ? userB : userA;
        }
    }

    public static final class UnlockRequest {
        public final String targetId;
        public final long time;
        public final double latitude;
        public final double longitude;

        UnlockRequest(String targetId, long time, double latitude, double longitude) {
            this.targetId = targetId;
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final class State {
        /** By the two user ids in order. */
        public final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
        /** The last unlock request of each user. */
        public final Map<String, UnlockRequest> unlockRequests = new ConcurrentHashMap<>();
        /** Flash chat rooms as the app reads them (id, name, created_at, status, members[{avatar...}]). */
        public final List<Map<String, Object>> flashRooms = new CopyOnWriteArrayList<>();
        /** Flash chat assistant records (date, rooms[{phrase}]), newest first. */
        public final List<Map<String, Object>> assistantRecords = new CopyOnWriteArrayList<>();
    }

    public static State state(Store store) {
        return store.area("chat", State::new);
    }

    /** The conversation of two users, opened on first use. */
    public static Conversation conversation(Store store, String userId, String otherId) {
        String key = userId.compareTo(otherId) <= 0 ? userId + "|" + otherId : otherId + "|" + userId;
        return state(store).conversations.computeIfAbsent(key,
                k -> new Conversation(store.newId(16), userId, otherId, System.currentTimeMillis()));
    }

    @Override
    public void register(ApiServer.Router r) {
        // MessageFragment: {users: {user_id: ChatInfoBean}} of the caller's conversations.
        r.get("bridge/conv_list/v2", ApiServer.Auth.USER, req -> {
            Map<String, Object> users = new LinkedHashMap<>();
            for (Conversation c : state(req.store()).conversations.values()) {
                if (c.has(req.user().id)) {
                    users.put(c.other(req.user().id), chatInfo(req.store(), c, c.other(req.user().id)));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("users", users);
            return data;
        });
        r.get("flash_chat/rooms", ApiServer.Auth.USER, req -> {
            long status = req.num("status", -1);
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Map<String, Object> room : state(req.store()).flashRooms) {
                Object s = room.get("status");
                if (status < 0 || (s instanceof Number && ((Number) s).longValue() == status)) rooms.add(room);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rooms", rooms);
            return data;
        });
        r.get("flash_chat/assistant", ApiServer.Auth.USER, req -> {
            List<Map<String, Object>> all = state(req.store()).assistantRecords;
            int limit = (int) Math.max(0, req.num("limit", all.size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cursor_id", "");
            data.put("records", new ArrayList<>(all.subList(0, Math.min(limit, all.size()))));
            return data;
        });
        // {user_id, conv_id, conv: ChatInfoBean} of the conversation with target_id.
        r.get("bridge/get_conv", ApiServer.Auth.USER, req -> {
            String target = req.need("target_id");
            Conversation c = conversation(req.store(), req.user().id, target);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", Long.parseLong(target));
            data.put("conv_id", c.id);
            data.put("conv", chatInfo(req.store(), c, target));
            return data;
        });
        // BridgeRelation of the caller and target_id.
        r.get("bridge/user_relation", ApiServer.Auth.USER, req -> {
            String target = req.need("target_id");
            Conversation c = find(req.store(), req.user().id, target);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("decouple_status", c == null ? 0 : c.decoupleStatus);
            data.put("expired", false);
            data.put("has_conv", c != null);
            data.put("is_forbidden", false);
            data.put("is_friend", c != null && c.friend);
            data.put("pic", avatar(req.store(), target));
            data.put("read_at", 0);
            data.put("remote_num", 0);
            data.put("self_num", 0);
            data.put("status", 0);
            return data;
        });
        // UserRelation of the caller and target_id.
        r.get("profile/get_relation", ApiServer.Auth.USER, req -> {
            String target = req.need("target_id");
            Conversation c = find(req.store(), req.user().id, target);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("conv_id", c == null ? null : c.id);
            data.put("date_id", null);
            data.put("distance", 0.0);
            data.put("has_conv", c != null);
            data.put("has_date", false);
            data.put("has_meet", false);
            data.put("meet_id", null);
            data.put("unlock", c != null && c.unlocked);
            data.put("source", c == null ? null : c.source);
            return data;
        });
        // HandshakeActivity, while the button is held: {remote_id, latitude, longitude}.
        r.post("bridge/unlock", ApiServer.Auth.USER, req -> {
            String me = req.user().id;
            String target = req.need("remote_id");
            long now = System.currentTimeMillis();
            State s = state(req.store());
            s.unlockRequests.put(me, new UnlockRequest(target, now,
                    req.dbl("latitude", 0), req.dbl("longitude", 0)));
            UnlockRequest theirs = s.unlockRequests.get(target);
            if (theirs != null && me.equals(theirs.targetId) && now - theirs.time <= HANDSHAKE_WINDOW_MS) {
                Conversation c = conversation(req.store(), me, target);
                if (!c.unlocked) {
                    c.unlocked = true;
                    s.unlockRequests.remove(me);
                    s.unlockRequests.remove(target);
                    notifyUnlocked(c, me, target);
                }
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    private static Conversation find(Store store, String userId, String otherId) {
        String key = userId.compareTo(otherId) <= 0 ? userId + "|" + otherId : otherId + "|" + userId;
        return state(store).conversations.get(key);
    }

    /** Tells both users over IM that their relation is unlocked. */
    private static void notifyUnlocked(Conversation c, String from, String to) {
        PhotonIMClient system = new PhotonIMClient();
        system.login(SYSTEM_ACCOUNT, "");
        String body = ApiServer.GSON.toJson(unlockBody(c, from, to));
        for (String user : new String[]{from, to}) {
            PhotonIMMessage m = new PhotonIMMessage();
            m.id = UUID.randomUUID().toString();
            m.to = user;
            m.chatType = 1;
            m.messageType = 2;
            m.time = System.currentTimeMillis();
            m.body = new PhotonIMTextBody(body);
            system.sendMessage(m, null);
        }
        system.logout();
    }

    private static Map<String, Object> unlockBody(Conversation c, String from, String to) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "unlock");
        body.put("fr", from);
        body.put("to", to);
        body.put("conv_id", c.id);
        return body;
    }

    /** ChatInfoBean of the conversation as otherId's side shows it. */
    private static Map<String, Object> chatInfo(Store store, Conversation c, String otherId) {
        Store.User other = store.user(otherId);
        Map<String, Object> profile = other == null ? new LinkedHashMap<>() : store.profile(other);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", otherId);
        info.put("name", profile.get("nickname"));
        info.put("pic", profile.get("avatar"));
        info.put("gender", profile.get("gender") instanceof Number ? profile.get("gender") : 0);
        info.put("last_active", "");
        info.put("created_at", String.valueOf(c.createdAt));
        info.put("is_forbidden", false);
        info.put("is_friend", c.friend);
        info.put("is_exchanged", c.unlocked);
        info.put("percent", 0);
        info.put("self_num", 0);
        info.put("remote_num", 0);
        info.put("read_at", 0);
        info.put("status", 0);
        info.put("decouple_status", c.decoupleStatus);
        info.put("source", c.source);
        info.put("type", "chat");
        return info;
    }

    private static Object avatar(Store store, String userId) {
        Store.User u = store.user(userId);
        return u == null ? null : store.profile(u).get("avatar");
    }
}
