// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls.
package com.talvetra.resdownloader.dns;

import okhttp3.Dns;

/** The downloader's own DNS (HTTP DNS) is the maker's service; names are resolved by the system. */
public final class DNSUtil {
    private DNSUtil() {
    }

    public static Dns getDNS() {
        return Dns.SYSTEM;
    }
}
