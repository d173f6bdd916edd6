// Stand-in for Tencent's X5 web core QbSdk (not served on Maven): there is no X5 core here, so init reports the core done and the X5 view not available (the system WebView is used).
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true when the X5 core loaded; always false here */
        void onViewInitFinished(boolean isX5Core);
    }
}
