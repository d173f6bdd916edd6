package com.dorviria.xscan.utils;

/** Hands the scanner's statistics (key, value) to the app's log, once the app registers one. */
public final class LogProxy {
    public interface ILogProxy {
        void log(String key, String value);
    }

    private static volatile ILogProxy sProxy;

    private LogProxy() {
    }

    public static void register(ILogProxy proxy) {
        sProxy = proxy;
    }

    public static void log(String key, String value) {
        ILogProxy proxy = sProxy;
        if (proxy != null) {
            proxy.log(key, value);
        }
    }
}
