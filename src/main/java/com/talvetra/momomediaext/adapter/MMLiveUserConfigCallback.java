package com.talvetra.momomediaext.adapter;

/** Told how the media config request for an app id ended: a result code and its message. */
public class MMLiveUserConfigCallback {
    public void onResponse(long code, String message) {
    }
}
