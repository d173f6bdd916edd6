// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog.dns;

/** A host resolver the library asks before connecting. */
public abstract class SimpleMediaLogHttpDNS {
    public abstract String getDomainAnalysis(String host);

    public abstract void domainRequestFinish(String host, String value, int code);
}
