// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls.
package com.talvetra.resdownloader.utils;

/** What an app tells the downloader about itself. */
public interface SDKConfig {
    String getAppId();

    boolean useDns();

    boolean autoDownload();
}
