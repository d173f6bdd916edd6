// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

import android.content.Context;

/** CPU/memory sampler used in push logs; it samples nothing here. */
public class MemAndCpuStatistics {
    private static final MemAndCpuStatistics sInstance = new MemAndCpuStatistics();

    public static MemAndCpuStatistics getInstance() { return sInstance; }

    public void init(Context context) {}
    public void start() {}
    public void stop() {}
    public String getCpu() { return "0"; }
}
