// Stands in for the app's backend API server (not available): meta endpoints (policy versions and
// consent, app configuration, update check, heartbeats).
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MetaRoutes implements RouteGroup {

    public static final class State {
        /** versions GET meta/policy reports; a change makes the app prompt for consent again */
        public volatile String privacyVersion = "1";
        public volatile String agreementVersion = "1";
        /** bodies of POST meta/policy (version, equipment_id, policies) plus the user_id if signed in */
        public final List<Map<String, Object>> policyAcceptances = Collections.synchronizedList(new ArrayList<>());
        /** what meta/conf answers (StickerRepository2 reads "sticker_keywords") */
        public final Map<String, Object> conf = Collections.synchronizedMap(new LinkedHashMap<>());
        private volatile Map<String, Object> release;

        State() {
            conf.put("sticker_keywords", new ArrayList<String>());
        }

        /**
         * Publishes a release that meta/check/update offers to older app versions: a grayscale one
         * is downloaded in the app, another is opened at its download url.
         */
        public void publishRelease(String version, String downloadUrl, String md5, boolean force, boolean grayscale) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("version", version);
            r.put("downloadUrl", downloadUrl);
            r.put("md5", md5);
            r.put("force", force);
            r.put("grayscale", grayscale);
            release = r;
        }
    }

    public static State state(Store store) {
        return store.area("meta", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        // LoginActivity (getPublic, no auth) and HomeActivity: data.privacy / data.agreement.
        r.get("meta/policy", ApiServer.Auth.NONE, req -> {
            State s = state(req.store());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("privacy", s.privacyVersion);
            data.put("agreement", s.agreementVersion);
            return data;
        });

        // AgreementClickListener: {version, equipment_id, policies:[{type, policy_version}]},
        // posted before any login too.
        r.post("meta/policy", ApiServer.Auth.OPTIONAL, req -> {
            Map<String, Object> accepted = new LinkedHashMap<>(req.params);
            if (req.user() != null) accepted.put("user_id", req.user().id);
            state(req.store()).policyAcceptances.add(accepted);
            return true;
        });

        // StickerRepository2 / StickersRepoImpl: QQApiResponse<StickerKeywords>.
        r.any("meta/conf", ApiServer.Auth.OPTIONAL, req -> {
            State s = state(req.store());
            synchronized (s.conf) {
                return new LinkedHashMap<>(s.conf);
            }
        });

        // CheckUpdateTask: {appVersion, platform, systemVersion, mmuid} -> QQApiResponse<VersionUpgradeResp>;
        // the dialog opens the download url when remind is true, and downloads grayscale_download_url
        // in the app for a grayscale release (grayscale_switch and grayscale_update).
        r.any("meta/check/update", ApiServer.Auth.OPTIONAL, req -> {
            String appVersion = req.str("appVersion", "0");
            Map<String, Object> rel = state(req.store()).release;
            Map<String, Object> data = new LinkedHashMap<>();
            boolean newer = rel != null && compareVersions((String) rel.get("version"), appVersion) > 0;
            boolean grayscale = rel != null && (Boolean) rel.get("grayscale");
            data.put("remind", newer && !grayscale);
            data.put("newVersion", newer ? rel.get("version") : appVersion);
            data.put("forceUpdate", newer && !grayscale && (Boolean) rel.get("force"));
            data.put("grayscale_switch", grayscale);
            data.put("grayscale_update", newer && grayscale);
            data.put("grayscale_force_update", newer && grayscale && (Boolean) rel.get("force"));
            if (newer) {
                String version = (String) rel.get("version");
                data.put("title", "发现新版本 " + version);
                data.put("content", "");
                data.put("confirm", "立即更新");
                data.put("cancel", "以后再说");
                data.put("downloadUrl", rel.get("downloadUrl"));
                data.put("channelUrl", rel.get("downloadUrl"));
                data.put("grayscale_download_url", rel.get("downloadUrl"));
                data.put("grayscale_check_sum", rel.get("md5"));
                data.put("grayscale_target_version", version.split("\\."));
                data.put("grayscale_min_version", new String[0]);
            }
            return data;
        });

        // HeartBeatTask: {user_id, gender, device_id} every 30 s while signed in.
        r.post("meta/ht", ApiServer.Auth.USER, req -> {
            Store.User u = req.user();
            u.lastHeartbeat = System.currentTimeMillis();
            String device = req.str("device_id");
            if (device != null) u.deviceId = device;
            return true;
        });

        // LocationHeartbeatTask: {user_id, is_heartbeat, coords:{longitude, latitude, accuracy}}.
        r.post("meta/ht_coords", ApiServer.Auth.USER, req -> {
            Map<String, Object> coords = req.map("coords");
            if (coords == null || coords.get("longitude") == null || coords.get("latitude") == null) {
                throw Reply.fail(400, "缺少参数: coords");
            }
            req.user().location = new LinkedHashMap<>(coords);
            return true;
        });
    }

    /** "1.10.0" > "1.9.3"; missing segments count as 0, non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? digits(x[i]) : 0;
            long q = i < y.length ? digits(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }
}
