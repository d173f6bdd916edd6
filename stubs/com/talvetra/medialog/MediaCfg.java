// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-appid media configuration. The real library fetches it from the maker's server; no server
 * is reachable here, so initConfig answers its callback with an error and no config is held.
 */
public class MediaCfg {
    public interface ConfigCallback {
        void onResponse(long code, String message);
    }

    public static class UserConfig {
        public ResultFromJson resultFromJson;
    }

    public static class ResultFromJson {
        public int policyDropFrameEnable;
        public long policyDropFrameBaseMarker;
        public long policyDropFrameHighMarker;
        public int policyVideoDynamicScaling;
        public long policyBufferCheckCount;
        public int levelChangeMax;
        public int levelChangeScaling;
    }

    private static final MediaCfg sInstance = new MediaCfg();
    private final Map<String, UserConfig> configs = new HashMap<>();
    private String sdkVersion = "";

    public static MediaCfg getInstance() { return sInstance; }

    public void initConfig(String appid, String name, String b, String password, String s, ConfigCallback callback) {
        if (callback != null) {
            callback.onResponse(-1, "media config server not available");
        }
    }

    public void initConfig(MediaCfgParams params) {}

    public synchronized UserConfig getUserConfigByAppid(String appid) {
        return configs.get(appid);
    }

    public synchronized void uninitConfig() {
        configs.clear();
    }

    public void setSdkVersion(String version) {
        sdkVersion = version;
    }
}
