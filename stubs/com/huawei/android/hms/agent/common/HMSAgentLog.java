// Stand-in for Huawei's HMS Agent log hook (HMS push, not served on Maven): takes the callback; the stand-in has nothing to log.
package com.huawei.android.hms.agent.common;

public final class HMSAgentLog {
    private HMSAgentLog() {
    }

    public static void setHMSAgentLogCallback(IHMSAgentLogCallback logCallback) {
    }

    public interface IHMSAgentLogCallback {
        void logD(String tag, String msg);

        void logV(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);
    }
}
