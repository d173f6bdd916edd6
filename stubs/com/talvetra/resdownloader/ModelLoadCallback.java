// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls.
package com.talvetra.resdownloader;

public interface ModelLoadCallback {
    void onSuccess();
}
