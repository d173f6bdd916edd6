// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** Receives a media log line to upload. */
public interface SimpleMediaLogsUpload {
}
