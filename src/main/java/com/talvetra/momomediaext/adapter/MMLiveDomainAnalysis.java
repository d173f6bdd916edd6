package com.talvetra.momomediaext.adapter;

/** The app's own host resolver (HTTP DNS) offered to the media library. */
public interface MMLiveDomainAnalysis {
    /** The address to use for host, or null to resolve it normally. */
    String getDomainAnalysis(String host);

    /** Told how a request to host resolved as value ended, with its result code. */
    void domainRequestFinish(String host, String value, int code);
}
