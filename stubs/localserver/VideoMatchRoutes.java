// Stands in for the app's backend API server (not available): the masked video chat (video_match/*):
// the match switch and settings, the match queue, invited matches, unmask, the other user's card and
// the per-minute charge against a coin balance. Notices go to both users over IM.
package localserver;

import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A match needs two users in the queue: video_match/match puts the caller in it, and a later call
 * of a waiting user (the app polls) pairs them with the longest waiting other user. Both are then
 * told over IM ("video_matched" with the match id, the other user and an RTC token), and the poll
 * answers the match id. match/specify pairs the caller with an invited user who is waiting.
 *
 * Money: a male user (gender 0) pays {@link Settings#maleEachCost} coins per minute of chat, from a
 * balance kept here (0 unless a test sets it; payments never reach this server). match/success
 * charges the first minute, finish the rest of the minutes begun (mvideo_time), never below 0.
 * A male user whose balance is under one minute's cost gets {@link #CODE_BALANCE_NOT_ENOUGH} from
 * match, the answer on which the app shows its purchase overlay. Other users spend one of their
 * left_times per match instead.
 */
public final class VideoMatchRoutes implements RouteGroup {

    /** The IM account the server's notices come from. */
    public static final String NOTICE_ACCOUNT = "1037095";
    /** LiveActivity: the balance can't pay a match; shows the purchase overlay. */
    public static final int CODE_BALANCE_NOT_ENOUGH = 50003;
    /** A user who isn't charged in coins has no matches left today. */
    public static final int CODE_NO_TIMES_LEFT = 50004;
    /** LiveActivity: the invited chat can't happen; opens the invite-failed page. */
    public static final int CODE_INVITE_FAILED = 40000;

    /** What video_match/syn hands the app (LiveActivity's extras). */
    public static final class Settings {
        public volatile boolean open = true;
        public volatile String appId = "video-match";
        public volatile int maleEachCost = 20;
        public volatile int maleDeductGap = 30;
        public volatile int unmaskGap = 180;
        public volatile int askUnmaskGap = 30;
        public volatile int pollGap = 2;
        public volatile int dailyTimes = 5;
    }

    public static final class Match {
        public final String id;
        public final String userA;
        public final String userB;
        /** "match" (the queue) or "specify" (an invitation) */
        public final String source;
        public final long createdAt;
        /** user id -> unmask_flag (1 agrees, 2 refuses) */
        public final Map<String, Integer> unmaskFlags = new ConcurrentHashMap<>();
        public volatile boolean unmasked;
        /** user id -> minutes charged */
        public final Map<String, Integer> minutesCharged = new ConcurrentHashMap<>();
        /** user id -> what finish reported (exit_method, unmask_result, status, mvideo_time, to_id) */
        public final Map<String, Map<String, Object>> finishReports = new ConcurrentHashMap<>();

        Match(String id, String userA, String userB, String source, long createdAt) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
            this.source = source;
            this.createdAt = createdAt;
        }

        public boolean has(String userId) {
            return userA.equals(userId) || userB.equals(userId);
        }

        public String other(String userId) {
            return userA.equals(userId) ? userB : userA;
        }
    }

    public static final class State {
        public final Settings settings = new Settings();
        public final String logCert = UUID.randomUUID().toString().replace("-", "");
        /** coin balances; absent is 0 */
        public final Map<String, Double> balances = new ConcurrentHashMap<>();
        /** matches left today of users not charged in coins; absent is settings.dailyTimes */
        public final Map<String, Integer> leftTimes = new ConcurrentHashMap<>();
        /** users waiting for a match, longest waiting first */
        public final List<String> waiting = Collections.synchronizedList(new ArrayList<>());
        public final Map<String, Match> matches = new ConcurrentHashMap<>();
        /** user id -> the match made while the user waited, for the user's next poll */
        public final Map<String, String> pairedWhileWaiting = new ConcurrentHashMap<>();
        /** quit_match reports: {user_id, join_matching_time, exit_method} */
        public final List<Map<String, Object>> quits = Collections.synchronizedList(new ArrayList<>());

        public double balance(String userId) {
            return balances.getOrDefault(userId, 0d);
        }

        public void setBalance(String userId, double balance) {
            balances.put(userId, balance);
        }

        public int leftTimes(String userId) {
            return leftTimes.getOrDefault(userId, settings.dailyTimes);
        }
    }

    public static State state(Store store) {
        return store.area("video_match", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        // VideoChatEntryActivity / VideoChatInviteActivity: the switch and the call screen's settings.
        r.get("video_match/syn", ApiServer.Auth.USER, req -> {
            State s = state(req.store());
            String me = req.user().id;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("video_match_open", s.settings.open);
            data.put("app_id", s.settings.appId);
            data.put("log_cert", s.logCert);
            data.put("balance", s.balance(me));
            data.put("left_times", s.leftTimes(me));
            data.put("male_each_cost", s.settings.maleEachCost);
            data.put("male_deduct_gap", s.settings.maleDeductGap);
            data.put("unmask_gap", s.settings.unmaskGap);
            data.put("ask_unmask_gap", s.settings.askUnmaskGap);
            data.put("poll_gap", s.settings.pollGap);
            return data;
        });

        // LiveActivity.httpMatch (polled): data null while waiting, {match_id} once paired.
        r.get("video_match/match", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            checkCanPay(store, s, me);
            synchronized (s) {
                String paired = s.pairedWhileWaiting.remove(me.id);
                if (paired != null) return matchData(s.matches.get(paired));
                if (!s.waiting.contains(me.id)) {
                    s.waiting.add(me.id);
                    return null;
                }
                String other = null;
                for (String id : s.waiting) {
                    if (!id.equals(me.id)) {
                        other = id;
                        break;
                    }
                }
                if (other == null) return null;
                return matchData(pair(store, s, other, me.id, "match"));
            }
        });

        // LiveActivity in invite mode: remote_id (the inviter) must be waiting for a match.
        r.get("video_match/match/specify", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            String remoteId = req.need("remote_id");
            checkCanPay(store, s, me);
            synchronized (s) {
                if (remoteId.equals(me.id) || !s.waiting.contains(remoteId)) {
                    throw Reply.fail(CODE_INVITE_FAILED, "对方暂时无法视频");
                }
                return matchData(pair(store, s, remoteId, me.id, "specify"));
            }
        });

        // LiveActivity.httpDeductMatchCountdown: the first minute; answers {left_times, balance}.
        r.get("video_match/match/success", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            Match m = match(s, req.need("match_id"), me.id);
            synchronized (s) {
                if (!m.minutesCharged.containsKey(me.id)) {
                    if (isMale(store, me)) {
                        charge(s, me.id, 1);
                    } else {
                        s.leftTimes.put(me.id, Math.max(0, s.leftTimes(me.id) - 1));
                    }
                    m.minutesCharged.put(me.id, 1);
                }
            }
            return account(s, me.id);
        });

        // LiveActivity.httpQuitMatch: leaves the queue (1 matched, 2 cancelled, 3 timed out).
        r.get("video_match/quit_match", ApiServer.Auth.USER, req -> {
            State s = state(req.store());
            String me = req.user().id;
            s.waiting.remove(me);
            s.pairedWhileWaiting.remove(me);
            Map<String, Object> quit = new LinkedHashMap<>();
            quit.put("user_id", me);
            quit.put("join_matching_time", req.dbl("join_matching_time", 0));
            quit.put("exit_method", req.num("exit_method", 0));
            s.quits.add(quit);
            return new LinkedHashMap<String, Object>();
        });

        // LiveActivity.httpUnmask: unmask_flag 1 agrees, 2 refuses; the other user hears it as an
        // "unmask" notice with result = the flag. Unmasked once both agreed.
        r.get("video_match/unmask", ApiServer.Auth.USER, req -> {
            State s = state(req.store());
            String me = req.user().id;
            Match m = match(s, req.need("match_id"), me);
            int flag = (int) req.num("unmask_flag", 0);
            if (flag != 1 && flag != 2) throw Reply.fail(400, "参数错误: unmask_flag");
            m.unmaskFlags.put(me, flag);
            if (Integer.valueOf(1).equals(m.unmaskFlags.get(m.userA)) && Integer.valueOf(1).equals(m.unmaskFlags.get(m.userB))) {
                m.unmasked = true;
            }
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("type", "unmask");
            notice.put("match_id", m.id);
            notice.put("self_id", toInt(m.other(me)));
            notice.put("other_id", toInt(me));
            notice.put("unmask_id", me);
            notice.put("result", flag);
            notify(m.other(me), notice);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unmasked", m.unmasked);
            return data;
        });

        // LiveActivity / VideoChatFinishActivity / VideoChatInviteActivity: the other user's card.
        r.get("video_match/user_info", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            Store.User target = store.user(req.need("target_id"));
            if (target == null) throw Reply.fail(404, "用户不存在");
            Map<String, Object> p = store.profile(target);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", p.get("nickname"));
            data.put("original", p.get("avatar"));
            data.put("mascara", p.get("mascara"));
            data.put("age", p.get("age") instanceof Number ? ((Number) p.get("age")).intValue() : 0);
            data.put("city", p.get("city"));
            data.put("constellation", p.get("constellation"));
            return data;
        });

        // LiveActivity.httpQuitChat: the chat's end report; charges the minutes begun past those
        // charged already. Answers {left_times, balance}.
        r.get("video_match/finish", ApiServer.Auth.USER, req -> {
            Store store = req.store();
            State s = state(store);
            Store.User me = req.user();
            Match m = match(s, req.need("match_id"), me.id);
            long seconds = Math.max(0, req.num("mvideo_time", 0));
            synchronized (s) {
                if (m.finishReports.containsKey(me.id)) return account(s, me.id);
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("exit_method", req.str("exit_method"));
                report.put("unmask_result", req.num("unmask_result", 0));
                report.put("status", req.num("status", 0));
                report.put("mvideo_time", seconds);
                report.put("to_id", req.str("to_id"));
                m.finishReports.put(me.id, report);
                if (isMale(store, me)) {
                    int minutes = (int) Math.max(1, (seconds + 59) / 60);
                    int charged = m.minutesCharged.getOrDefault(me.id, 0);
                    if (minutes > charged) {
                        charge(s, me.id, minutes - charged);
                        m.minutesCharged.put(me.id, minutes);
                    }
                }
            }
            return account(s, me.id);
        });
    }

    private static boolean isMale(Store store, Store.User user) {
        Object gender = store.profile(user).get("gender");
        return gender instanceof Number && ((Number) gender).intValue() == 0;
    }

    /** A male user needs one minute's cost; anyone else a match left today. */
    private static void checkCanPay(Store store, State s, Store.User me) {
        if (isMale(store, me)) {
            if (s.balance(me.id) < s.settings.maleEachCost) {
                throw Reply.fail(CODE_BALANCE_NOT_ENOUGH, "瞧瞧币余额不足，请先充值");
            }
        } else if (s.leftTimes(me.id) <= 0) {
            throw Reply.fail(CODE_NO_TIMES_LEFT, "今日匹配次数已用完");
        }
    }

    /** Takes minutes x the per-minute cost, down to 0 at most. */
    private static void charge(State s, String userId, int minutes) {
        double left = s.balance(userId) - (double) minutes * s.settings.maleEachCost;
        s.setBalance(userId, Math.max(0, left));
    }

    private static Match match(State s, String matchId, String userId) {
        Match m = s.matches.get(matchId);
        if (m == null || !m.has(userId)) throw Reply.fail(404, "匹配不存在");
        return m;
    }

    /**
     * Pairs the waiting user first with the caller second and tells both over IM; first learns
     * the match id at its next poll, the caller from this answer.
     */
    private static Match pair(Store store, State s, String first, String second, String source) {
        s.waiting.remove(first);
        s.waiting.remove(second);
        Match m = new Match(store.newId(16), first, second, source, System.currentTimeMillis());
        s.matches.put(m.id, m);
        s.pairedWhileWaiting.put(first, m.id);
        for (String user : new String[]{first, second}) {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("type", "video_matched");
            notice.put("match_id", m.id);
            notice.put("self_id", toInt(user));
            notice.put("other_id", toInt(m.other(user)));
            notice.put("rtc_token", store.newId(32));
            notify(user, notice);
        }
        return m;
    }

    private static Map<String, Object> matchData(Match m) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("match_id", m.id);
        return data;
    }

    private static Map<String, Object> account(State s, String userId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", s.balance(userId));
        data.put("left_times", s.leftTimes(userId));
        return data;
    }

    private static int toInt(String userId) {
        try {
            return Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sends the notice's JSON as a text message from {@link #NOTICE_ACCOUNT} to the user. */
    private static void notify(String userId, Map<String, Object> notice) {
        PhotonIMClient system = new PhotonIMClient();
        system.login(NOTICE_ACCOUNT, "");
        PhotonIMMessage m = new PhotonIMMessage();
        m.id = UUID.randomUUID().toString();
        m.to = userId;
        m.chatType = 1;
        m.messageType = 2;
        m.time = System.currentTimeMillis();
        m.body = new PhotonIMTextBody(ApiServer.GSON.toJson(notice));
        system.sendMessage(m, null);
        system.logout();
    }
}
