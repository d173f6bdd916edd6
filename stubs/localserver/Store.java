// Stands in for the app's backend API server (not available): its in-memory state (users, tokens,
// profiles, and one state object per area).
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Auth as the clients do it (ApiClient, QQHeadersProvider, HttpUtil, Upload): the token issued at
 * login is never sent; each request carries X-Auth-UserId, X-Auth-ReqId, X-Auth-TimeStamp and
 * X-Auth-Signature = SHA-1 hex of the sorted pairs "X-Auth-ReqId=..&X-Auth-TimeStamp=..&
 * X-Auth-Token=<token>&X-Auth-UserId=..". The server rebuilds that string with the user's current
 * token: an unknown user, a replaced or expired token, or another signature fails auth (code 999).
 */
public final class Store {
    /** ApiErrorInterceptor / AuthTokenExpiredInterceptor / ApiClient: token expired. */
    public static final int CODE_TOKEN_EXPIRED = 999;
    /** ApiErrorInterceptor: user not qualified (7000100 profile incomplete .. 7000102 certification). */
    public static final int CODE_PROFILE_INCOMPLETE = 7000100;
    public static final long TOKEN_TTL_SECONDS = 30L * 24 * 3600;

    public static final class User {
        public final String id;
        public final String phone;
        public final long createdAt;
        volatile String token;
        volatile long tokenExpiresAt;
        volatile String imToken;
        public volatile String deviceId;
        /** account state reported by account/status ("normal" unless set) */
        public volatile String status = "normal";
        /** last meta/ht_coords report: longitude, latitude, accuracy */
        public volatile Map<String, Object> location;
        /** time of the last meta/ht heartbeat, ms */
        public volatile long lastHeartbeat;
        final Map<String, Object> profile = new LinkedHashMap<>();

        User(String id, String phone, long createdAt) {
            this.id = id;
            this.phone = phone;
            this.createdAt = createdAt;
        }

        public String token() {
            return token;
        }

        public String imToken() {
            return imToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, Object> areas = new HashMap<>();
    private long nextUserId = 10001;

    // ---------------------------------------------------------------- users and tokens

    /**
     * Finds the user of the phone or creates one, and issues a new token (an older one stops
     * working). Returns the login answer in the shape of the app's LoginUser (auth_token, user_id,
     * user ...), which JS hands to QDRNGlobalConfiger.apiLoginWith.
     */
    public synchronized Map<String, Object> login(String phone, String deviceId) {
        if (phone == null || phone.isEmpty()) throw Reply.fail(400, "手机号不能为空");
        User user = byPhone.get(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = new User(String.valueOf(nextUserId++), phone, System.currentTimeMillis());
            user.profile.put("interest", new ArrayList<>());
            user.profile.put("photos", new ArrayList<>());
            user.profile.put("daily", new ArrayList<>());
            Map<String, Object> verification = new LinkedHashMap<>();
            verification.put("id_verified", false);
            verification.put("work_verified", false);
            verification.put("education_verified", false);
            user.profile.put("verification", verification);
            user.profile.put("is_vip", false);
            byId.put(user.id, user);
            byPhone.put(phone, user);
        }
        user.token = newId(32);
        user.tokenExpiresAt = System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000;
        user.imToken = newId(32);
        if (deviceId != null) user.deviceId = deviceId;

        Map<String, Object> login = new LinkedHashMap<>();
        login.put("user_id", user.id);
        login.put("auth_token", user.token);
        login.put("auth_token_expire_in", (int) TOKEN_TTL_SECONDS);
        login.put("device_id", user.deviceId);
        login.put("im_token", user.imToken);
        login.put("im_token_expire_in", (int) TOKEN_TTL_SECONDS);
        login.put("phone", user.phone);
        login.put("register_complete", registerComplete(user.profile));
        login.put("user_alias", user.id);
        login.put("is_new_user", isNew);
        login.put("user", profile(user));
        return login;
    }

    public synchronized User user(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized User userByPhone(String phone) {
        return byPhone.get(phone);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(byId.values());
    }

    /** Makes the user's token expire now (the next signed request answers 999). */
    public synchronized void expireToken(String userId) {
        User u = byId.get(userId);
        if (u != null) u.tokenExpiresAt = System.currentTimeMillis() - 1;
    }

    /** The user whose current token made this signature, or null. */
    User authenticate(String userId, String reqId, String timeStamp, String signature) {
        User u;
        String token;
        long expires;
        synchronized (this) {
            u = userId == null ? null : byId.get(userId);
            if (u == null) return null;
            token = u.token;
            expires = u.tokenExpiresAt;
        }
        if (token == null || System.currentTimeMillis() > expires || signature == null) return null;
        return signature.equalsIgnoreCase(sign(reqId, timeStamp, token, userId)) ? u : null;
    }

    /** X-Auth-Signature as the clients compute it. */
    public static String sign(String reqId, String timeStamp, String token, String userId) {
        List<String> pairs = new ArrayList<>(Arrays.asList(
                "X-Auth-ReqId=" + reqId,
                "X-Auth-TimeStamp=" + timeStamp,
                "X-Auth-Token=" + token,
                "X-Auth-UserId=" + userId));
        Collections.sort(pairs);
        return sha1Hex(String.join("&", pairs));
    }

    static String sha1Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- profiles

    /** The profile as the app's QQUser reads it (user_id, nickname, gender, ... profile_completed_3). */
    public synchronized Map<String, Object> profile(User user) {
        Map<String, Object> p = new LinkedHashMap<>(user.profile);
        p.put("user_id", user.id);
        p.put("created_at", String.valueOf(user.createdAt / 1000));
        Object birthday = p.get("birthday");
        if (birthday instanceof String) {
            try {
                LocalDate born = LocalDate.parse((String) birthday);
                p.put("age", Period.between(born, LocalDate.now()).getYears());
                p.put("constellation", constellation(born));
            } catch (DateTimeParseException ignored) {
                // other birthday formats keep a stored age and constellation
            }
        }
        p.put("profile_completed_3", profileCompleted(user.profile));
        return p;
    }

    private static final int[] SIGN_STARTS = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The star sign of a birthday, e.g. 1995-05-05 gives "金牛座" (Taurus, 4-20 .. 5-20). */
    static String constellation(LocalDate born) {
        int monthDay = born.getMonthValue() * 100 + born.getDayOfMonth();
        String sign = SIGNS[SIGNS.length - 1];
        for (int i = 0; i < SIGN_STARTS.length; i++) {
            if (monthDay >= SIGN_STARTS[i]) sign = SIGNS[i];
        }
        return sign;
    }

    /** Saves profile fields (QQUser's JSON names); a null value removes the field. */
    public synchronized Map<String, Object> updateProfile(String userId, Map<String, ?> fields) {
        User u = byId.get(userId);
        if (u == null) throw Reply.fail(404, "用户不存在");
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            if (e.getValue() == null) u.profile.remove(e.getKey());
            else u.profile.put(e.getKey(), e.getValue());
        }
        return profile(u);
    }

    /** The sign-up steps (name, gender, birthday) are done. */
    static boolean registerComplete(Map<String, Object> profile) {
        return present(profile, "nickname") && present(profile, "gender") && present(profile, "birthday");
    }

    /** The fields QQUser.isUserQualified asks for: occupation, education, city, hometown. */
    static boolean profileCompleted(Map<String, Object> profile) {
        return present(profile, "occupation") && present(profile, "education")
                && present(profile, "city") && present(profile, "hometown");
    }

    private static boolean present(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v != null && !String.valueOf(v).isEmpty();
    }

    /**
     * The server's qualification gate: throws 7000100 for a user whose profile is incomplete, with
     * the user's qualification state as data (what CompletedInfoDialog / TripleCertifiedDialog read).
     * Areas call it on endpoints that need a complete profile.
     */
    public synchronized void requireCompleteProfile(User user) {
        if (!profileCompleted(user.profile)) {
            throw Reply.fail(CODE_PROFILE_INCOMPLETE, "请完善基础资料", qualification(user));
        }
    }

    /** {profile, identity, work, education}: "verified" or "not_verified", from the user's state. */
    public synchronized Map<String, Object> qualification(User user) {
        Object v = user.profile.get("verification");
        Map<?, ?> verification = v instanceof Map ? (Map<?, ?>) v : Collections.emptyMap();
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("profile", profileCompleted(user.profile) ? "verified" : "not_verified");
        q.put("identity", Boolean.TRUE.equals(verification.get("id_verified")) ? "verified" : "not_verified");
        q.put("work", Boolean.TRUE.equals(verification.get("work_verified")) ? "verified" : "not_verified");
        q.put("education", Boolean.TRUE.equals(verification.get("education_verified")) ? "verified" : "not_verified");
        return q;
    }

    // ---------------------------------------------------------------- per-area state

    /** The state object of an area, created on first use, e.g. area("moments", MomentsState::new). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, Supplier<T> create) {
        Object s = areas.get(name);
        if (s == null) {
            s = create.get();
            areas.put(name, s);
        }
        return (T) s;
    }

    /** A random lowercase hex id of the given length (tokens, content ids, challenges). */
    public String newId(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    public synchronized void reset() {
        byId.clear();
        byPhone.clear();
        areas.clear();
        nextUserId = 10001;
    }
}
