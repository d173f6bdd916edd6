// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

public class Utils {
    private static final Utils sInstance = new Utils();

    public static Utils getInstance() { return sInstance; }

    public void updateMediaConfigsForIJKByMediaConfig(MediaCfg.ResultFromJson config) {}
}
