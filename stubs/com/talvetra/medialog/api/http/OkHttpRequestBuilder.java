// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog.api.http;

import com.talvetra.medialog.dns.SimpleMediaLogHttpDNS;

/** The library's HTTP client; it keeps the DNS resolver it is given. */
public class OkHttpRequestBuilder {
    private static final OkHttpRequestBuilder sInstance = new OkHttpRequestBuilder();
    private SimpleMediaLogHttpDNS domainAnalysis;

    public static OkHttpRequestBuilder getInstance() { return sInstance; }

    public void setDomainAnalysis(SimpleMediaLogHttpDNS dns) { domainAnalysis = dns; }
}
