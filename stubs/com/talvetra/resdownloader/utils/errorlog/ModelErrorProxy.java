// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls.
package com.talvetra.resdownloader.utils.errorlog;

/** Receives model download/load errors. */
public interface ModelErrorProxy {
    void onLog(String module, int code, String msg);
}
