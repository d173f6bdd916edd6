// Stands in for the app's backend API server (not available): the match list, meet requests
// (initiate / refuse / accept), the applications list, the chat's ice-breaking card and star-friend
// requests (meet/ice_breaking) and the discover page's dynamic config.
package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MatchRoutes implements RouteGroup {

    /** A meet request from one user to another. */
    public static final class Meet {
        public final String id;
        public final String fromId;
        public final String toId;
        /** "match" (match list / profile) or the caller's source otherwise */
        public final String source;
        public final long createdAt;
        /** initial, accept, refuse, cancel, expired */
        public volatile String status = "initial";

        Meet(String id, String fromId, String toId, String source, long createdAt) {
            this.id = id;
            this.fromId = fromId;
            this.toId = toId;
            this.source = source;
            this.createdAt = createdAt;
        }
    }

    public static final class State {
        /** every meet request, oldest first */
        public final List<Meet> meets = Collections.synchronizedList(new ArrayList<>());
        /** list_id -> the user ids of that match list, in order (pages of one list stay stable) */
        final Map<String, List<String>> lists = Collections.synchronizedMap(new LinkedHashMap<>());
        /** what meta/dynamic/conf answers as find_bar_items (the discover entries switched on) */
        public final List<String> findBarItems = Collections.synchronizedList(
                new ArrayList<>(Arrays.asList("FlashChatReservation", "LiveChatEntryScreen")));
        /** star-friend requests (meet/ice_breaking): {from, to, source, created_at}, oldest first */
        public final List<Map<String, Object>> iceBreakings = Collections.synchronizedList(new ArrayList<>());
        /** requests older than this count as expired (two days, as ApplyBean's countdown) */
        public volatile long expireAfterMs = 2L * 24 * 3600 * 1000;

        public Meet meet(String id) {
            synchronized (meets) {
                for (Meet m : meets) if (m.id.equals(id)) return m;
            }
            return null;
        }

        /** The newest meet from one user to another that is still open, or null. */
        public Meet openMeet(String fromId, String toId) {
            synchronized (meets) {
                for (int i = meets.size() - 1; i >= 0; i--) {
                    Meet m = meets.get(i);
                    if (m.fromId.equals(fromId) && m.toId.equals(toId) && "initial".equals(m.status)) return m;
                }
            }
            return null;
        }
    }

    public static State state(Store store) {
        return store.area("match", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        // QQMainFragment: match?page&per_page&list_id&longitude&latitude -> DataResp<MatchPeople>
        // {list_id, pagination{next_page..}, people:[{profile, location, last_active_at}], left_times}.
        // Every other user, nearest first (users without a location last); page 1 without a
        // list_id starts a new list, later pages read the same list.
        r.get("match", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            double[] here = coords(req.str("longitude"), req.str("latitude"));
            int perPage = (int) Math.max(1, req.num("per_page", 20));
            int page = (int) Math.max(1, req.num("page", 1));
            String listId = req.str("list_id");
            List<String> ids = listId == null ? null : s.lists.get(listId);
            if (ids == null) {
                List<Store.User> others = new ArrayList<>();
                for (Store.User u : store.users()) if (!u.id.equals(me.id)) others.add(u);
                others.sort(Comparator.comparingDouble(u -> distance(here, u)));
                ids = new ArrayList<>();
                for (Store.User u : others) ids.add(u.id);
                listId = store.newId(16);
                s.lists.put(listId, ids);
            }
            int total = ids.size();
            int totalPages = (total + perPage - 1) / perPage;
            int from = Math.min(total, (page - 1) * perPage);
            int to = Math.min(total, from + perPage);
            List<Map<String, Object>> people = new ArrayList<>();
            for (String id : ids.subList(from, to)) {
                Store.User u = store.user(id);
                if (u == null) continue;
                Map<String, Object> profile = store.profile(u);
                double d = distance(here, u);
                profile.put("distance", d == Double.MAX_VALUE ? 0 : d);
                profile.put("isInitiatedDate", s.openMeet(me.id, u.id) != null);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("profile", profile);
                p.put("location", profile.get("city"));
                p.put("last_active_at", String.valueOf(u.lastHeartbeat / 1000));
                people.add(p);
            }
            Map<String, Object> pagination = new LinkedHashMap<>();
            pagination.put("next_page", page < totalPages ? page + 1 : 0);
            pagination.put("per_page", perPage);
            pagination.put("previous_page", page > 1 ? page - 1 : 0);
            pagination.put("total", total);
            pagination.put("total_pages", totalPages);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list_id", listId);
            data.put("pagination", pagination);
            data.put("people", people);
            data.put("left_times", Math.max(0, total - to));
            return data;
        });

        // UserProfileActivity / MatchButtonClickListener: {remote_id, source} -> {notice_card}.
        // Needs a complete profile (7000100 otherwise). The notice card asks the sender to add
        // what their own profile lacks (interests, then daily, then photos), or is null.
        r.post("meet/initiate", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            Store.User me = req.user();
            store.requireCompleteProfile(me);
            String remoteId = req.need("remote_id");
            if (remoteId.equals(me.id)) throw Reply.fail(400, "不能向自己发起");
            if (store.user(remoteId) == null) throw Reply.fail(404, "用户不存在");
            State s = state(store);
            Meet meet = s.openMeet(me.id, remoteId);
            if (meet == null) {
                meet = new Meet(store.newId(16), me.id, remoteId, req.str("source", "match"), System.currentTimeMillis());
                s.meets.add(meet);
            }
            // UserProfileRespCallback reads data as Map<String, MeetNoticeCard>: notice_card alone.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("notice_card", noticeCard(store.profile(me)));
            return data;
        });

        // MeetRefuseClickListener {meet_id}: the receiver refuses an open request.
        r.post("meet/refuse", ApiServer.Auth.USER, req -> answer(req, "refuse"));

        // ProfileActionClickListener {meet_id}: the receiver accepts an open request.
        r.post("meet/accept", ApiServer.Auth.USER, req -> answer(req, "accept"));

        // ApplyRepositoryImpl: meet/applies?page&per_page -> the caller's own requests, newest
        // first, as ApplyBean {meet_id, created_at (s), source, topic, user, date_info, status}.
        r.get("meet/applies", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            List<Map<String, Object>> items = new ArrayList<>();
            List<Meet> mine = new ArrayList<>();
            synchronized (s.meets) {
                for (Meet m : s.meets) if (m.fromId.equals(me.id)) mine.add(m);
            }
            Collections.reverse(mine);
            for (Meet m : mine) {
                Store.User to = store.user(m.toId);
                if (to == null) continue;
                expire(s, m);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("meet_id", m.id);
                item.put("created_at", m.createdAt / 1000.0);
                item.put("source", m.source);
                item.put("topic", "");
                item.put("user", store.profile(to));
                item.put("date_info", null);
                item.put("status", m.status);
                items.add(item);
            }
            return Paging.page(items, req, "items", 20);
        });

        // IceBreakingDataSource: meet/ice_breaking?remote_id -> IceBreakingCard {title, tail, source,
        // remote_avatar, user_avatar, date_info} of the newest meet between the caller and that user
        // that was not refused (source "match"), else of the newest date one of them published and
        // the other joined (source "date", date_info {title, topic, time}); null when they share neither.
        r.get("meet/ice_breaking", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            Store.User me = req.user();
            Store.User remote = store.user(req.need("remote_id"));
            if (remote == null) throw Reply.fail(404, "用户不存在");
            Map<String, Object> mine = store.profile(me);
            Map<String, Object> theirs = store.profile(remote);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("remote_avatar", theirs.get("avatar"));
            card.put("user_avatar", mine.get("avatar"));
            State s = state(store);
            synchronized (s.meets) {
                for (int i = s.meets.size() - 1; i >= 0; i--) {
                    Meet m = s.meets.get(i);
                    boolean between = m.fromId.equals(me.id) ? m.toId.equals(remote.id)
                            : m.fromId.equals(remote.id) && m.toId.equals(me.id);
                    if (!between || "refuse".equals(m.status)) continue;
                    card.put("source", "match");
                    card.put("title", m.fromId.equals(me.id) ? "你向" + theirs.get("nickname") + "发起了见面"
                            : theirs.get("nickname") + "向你发起了见面");
                    card.put("tail", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.createdAt)));
                    card.put("date_info", null);
                    return card;
                }
            }
            DateRoutes.State dates = DateRoutes.state(store);
            synchronized (dates.dates) {
                for (DateRoutes.DateRecord d : dates.dates) {
                    boolean shared = d.creatorId.equals(me.id) ? d.participants.contains(remote.id)
                            : d.creatorId.equals(remote.id) && d.participants.contains(me.id);
                    if (!shared) continue;
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("title", d.title);
                    info.put("topic", d.topic);
                    info.put("time", d.time);
                    card.put("source", "date");
                    card.put("title", d.creatorId.equals(me.id) ? theirs.get("nickname") + "参加了你的约会"
                            : "你参加了" + theirs.get("nickname") + "的约会");
                    card.put("tail", d.location);
                    card.put("date_info", info);
                    return card;
                }
            }
            return null;
        });

        // StarFriendViewModel (a tapped star-friend notice): {from, to, source}; from is the caller.
        // Recorded, answered with the record.
        r.post("meet/ice_breaking", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            if (!req.need("from").equals(req.user().id)) throw Reply.fail(403, "无权操作");
            if (store.user(req.need("to")) == null) throw Reply.fail(404, "用户不存在");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("from", req.user().id);
            record.put("to", req.str("to"));
            record.put("source", req.str("source"));
            record.put("created_at", System.currentTimeMillis() / 1000);
            state(store).iceBreakings.add(record);
            return record;
        });

        // DiscoverFragment / FindFrameCallback: {find_bar_items: [...]}.
        r.get("meta/dynamic/conf", ApiServer.Auth.OPTIONAL, req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("find_bar_items", new ArrayList<>(state(req.store()).findBarItems));
            return data;
        });
    }

    private static Object answer(ApiRequest req, String status) {
        State s = state(req.store());
        Meet meet = s.meet(req.need("meet_id"));
        if (meet == null) throw Reply.fail(404, "请求不存在");
        if (!meet.toId.equals(req.user().id)) throw Reply.fail(403, "无权操作");
        expire(s, meet);
        if (!"initial".equals(meet.status)) throw Reply.fail(400, "请求已处理");
        meet.status = status;
        return true;
    }

    private static void expire(State s, Meet m) {
        if ("initial".equals(m.status) && System.currentTimeMillis() - m.createdAt > s.expireAfterMs) {
            m.status = "expired";
        }
    }

    /** MeetNoticeCard {type, title, content, confirm, cancel, action} for what the profile lacks. */
    static Map<String, Object> noticeCard(Map<String, Object> profile) {
        String type;
        String content;
        if (isEmpty(profile.get("interest"))) {
            type = "interest";
            content = "添加兴趣爱好，让对方更了解你";
        } else if (isEmpty(profile.get("daily"))) {
            type = "daily";
            content = "添加日常，让对方更了解你";
        } else if (isEmpty(profile.get("photos"))) {
            type = "photo";
            content = "添加照片，让对方更了解你";
        } else {
            return null;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("type", type);
        card.put("title", "请求已发送");
        card.put("content", content);
        card.put("confirm", "去添加");
        card.put("cancel", "以后再说");
        card.put("action", "EditProfileScreen");
        return card;
    }

    private static boolean isEmpty(Object v) {
        return v == null || (v instanceof List && ((List<?>) v).isEmpty()) || String.valueOf(v).isEmpty();
    }

    /** {longitude, latitude} from request text, or null when missing or not a number ("null"). */
    static double[] coords(String longitude, String latitude) {
        try {
            if (longitude == null || latitude == null) return null;
            return new double[]{Double.parseDouble(longitude), Double.parseDouble(latitude)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between a point and a user's last reported location; MAX_VALUE if either is unknown. */
    static double distance(double[] here, Store.User u) {
        Map<String, Object> loc = u.location;
        if (here == null || loc == null) return Double.MAX_VALUE;
        double[] there = coords(String.valueOf(loc.get("longitude")), String.valueOf(loc.get("latitude")));
        if (there == null) return Double.MAX_VALUE;
        double r = 6371000.0;
        double dLat = Math.toRadians(there[1] - here[1]);
        double dLon = Math.toRadians(there[0] - here[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(here[1])) * Math.cos(Math.toRadians(there[1]))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
