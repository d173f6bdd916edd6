// Stands in for the app's backend API server (not available): dates ("约会") - the dates list
// (DateRepositoryImpl: v3/date), joining one (v3/date/participation), the user's own dates
// (MyPublishActivity: v3/date/mine) and ending one (v3/date/termination), and the publish check
// (DatesViewModel / PublishViewModel: profile/check?check_type=post_date) that answers 8000001
// (the purchase overlay) while the user's balance is below the price of publishing a date.
// Viewing dates is tracked to v3/date/view (ReportRoutes).
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DateRoutes implements RouteGroup {

    /** The purchase gate: the app opens the React "PurchasingModal" on this code. */
    public static final int CODE_NEED_PURCHASE = 8000001;
    /** Coins a user needs to publish a date. */
    public static final int POST_DATE_PRICE = 10;

    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_ENDED = 1;

    /** One published date. */
    public static final class DateRecord {
        public final String id;
        public final String creatorId;
        public final String topic;
        public final String title;
        public final String location;
        public final String time;
        public final String expectation;
        /** "two_persons" or "multiple_persons" (Date.Type) */
        public final String type;
        public final String validDate;
        public final long createdAt;
        public volatile int status = STATUS_RUNNING;
        /** who asked to join, in order */
        public final Set<String> participants = Collections.synchronizedSet(new LinkedHashSet<>());

        DateRecord(String id, String creatorId, String topic, String title, String location, String time,
                   String expectation, String type, String validDate, long createdAt) {
            this.id = id;
            this.creatorId = creatorId;
            this.topic = topic;
            this.title = title;
            this.location = location;
            this.time = time;
            this.expectation = expectation;
            this.type = type;
            this.validDate = validDate;
            this.createdAt = createdAt;
        }

        @Override
        public String toString() {
            return id + " " + topic + " " + title + " by " + creatorId + " status " + status + " " + participants;
        }
    }

    public static final class State {
        /** newest first */
        public final List<DateRecord> dates = Collections.synchronizedList(new ArrayList<>());
        private final Map<String, Integer> balances = new ConcurrentHashMap<>();
        private long nextId = 1;

        /** Adds a running date (the React publish screen's part; tests call it). */
        public DateRecord publish(String creatorId, String topic, String title, String location, String time,
                                  String expectation, String type, String validDate) {
            DateRecord d;
            synchronized (this) {
                d = new DateRecord(String.valueOf(nextId++), creatorId, topic, title, location, time,
                        expectation, type, validDate, System.currentTimeMillis());
            }
            dates.add(0, d);
            return d;
        }

        public DateRecord date(String id) {
            synchronized (dates) {
                for (DateRecord d : dates) if (d.id.equals(id)) return d;
            }
            return null;
        }

        /** The user's coins; 0 until set, which is not enough to publish a date. */
        public int balance(String userId) {
            return balances.getOrDefault(userId, 0);
        }

        public void setBalance(String userId, int coins) {
            balances.put(userId, coins);
        }
    }

    public static State state(Store store) {
        return store.area("date", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        r.any("v3/date", ApiServer.Auth.USER, DateRoutes::search);
        r.post("v3/date/participation", ApiServer.Auth.USER, DateRoutes::participate);
        r.any("v3/date/mine", ApiServer.Auth.USER, DateRoutes::mine);
        r.post("v3/date/termination", ApiServer.Auth.USER, DateRoutes::terminate);
        r.any("profile/check", ApiServer.Auth.USER, DateRoutes::check);
    }

    /**
     * The running dates, newest first, of one topic when "topic" is given, paged by page/per_page
     * as QQApiPagedData "dates". The list keeps the list_id the client sends; a first page without
     * one gets a new id.
     */
    private static Object search(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        String topic = req.str("topic");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (s.dates) {
            for (DateRecord d : s.dates) {
                if (d.status != STATUS_RUNNING) continue;
                if (topic != null && !topic.equals(d.topic)) continue;
                all.add(dateJson(req.store(), d, user.id));
            }
        }
        Map<String, Object> page = Paging.page(all, req, "dates", 20);
        if (page.get("list_id") == null) page.put("list_id", req.store().newId(16));
        return page;
    }

    /** Joins a running date of another user; joining twice keeps one entry. Answers the date's id. */
    private static Object participate(ApiRequest req) {
        Store.User user = req.requireUser();
        DateRecord d = state(req.store()).date(req.need("date_id"));
        if (d == null) throw Reply.fail(404, "约会不存在");
        if (d.status != STATUS_RUNNING) throw Reply.fail(400, "约会已结束");
        if (d.creatorId.equals(user.id)) throw Reply.fail(400, "不能参加自己发布的约会");
        d.participants.add(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("date_id", d.id);
        data.put("participated", true);
        return data;
    }

    /** The caller's own dates, newest first, as DatePublish {"dates": [PublishData]}. */
    private static Object mine(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s.dates) {
            for (DateRecord d : s.dates) {
                if (!d.creatorId.equals(user.id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", d.id);
                m.put("title", d.title);
                m.put("location", d.location);
                m.put("time", d.time);
                m.put("topic", d.topic);
                m.put("type", d.type);
                m.put("status", d.status);
                m.put("valid_date", d.validDate);
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dates", list);
        return data;
    }

    /** Ends a running date of the caller. */
    private static Object terminate(ApiRequest req) {
        Store.User user = req.requireUser();
        DateRecord d = state(req.store()).date(req.need("date_id"));
        if (d == null) throw Reply.fail(404, "约会不存在");
        if (!d.creatorId.equals(user.id)) throw Reply.fail(403, "只能终止自己发布的约会");
        if (d.status != STATUS_RUNNING) throw Reply.fail(400, "约会已结束");
        d.status = STATUS_ENDED;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("date_id", d.id);
        data.put("status", d.status);
        return data;
    }

    /** check_type "post_date": may the caller publish a date? 8000001 while the balance is short. */
    private static Object check(ApiRequest req) {
        Store.User user = req.requireUser();
        String type = req.need("check_type");
        if (!"post_date".equals(type)) throw Reply.fail(400, "未知的检查类型: " + type);
        int balance = state(req.store()).balance(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("check_type", type);
        data.put("balance", balance);
        data.put("price", POST_DATE_PRICE);
        if (balance < POST_DATE_PRICE) throw Reply.fail(CODE_NEED_PURCHASE, "余额不足，请先充值", data);
        return data;
    }

    /** A date as the app's Date reads it; creator from the creator's profile. */
    private static Map<String, Object> dateJson(Store store, DateRecord d, String viewerId) {
        Map<String, Object> creator = new LinkedHashMap<>();
        Store.User u = store.user(d.creatorId);
        Map<String, Object> profile = u == null ? Collections.emptyMap() : store.profile(u);
        creator.put("id", Long.parseLong(d.creatorId));
        creator.put("user_nickname", profile.get("nickname"));
        creator.put("age", profile.get("age") instanceof Number ? profile.get("age") : 0);
        creator.put("avatar", profile.get("avatar"));
        creator.put("gender", profile.get("gender") instanceof Number ? profile.get("gender") : 0);

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("topic", d.topic);
        m.put("title", d.title);
        m.put("location", d.location);
        m.put("expectation", d.expectation);
        m.put("time", d.time);
        m.put("creator", creator);
        m.put("participated", d.participants.contains(viewerId));
        m.put("type", d.type);
        return m;
    }
}
