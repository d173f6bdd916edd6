// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog.dns;

import android.content.Context;

/** The library's HTTP-DNS switch. */
public class MediaDNSManager {
    private static volatile boolean enabled;

    public static void init(Context context) {}

    public static void enable(boolean enable) { enabled = enable; }
}
