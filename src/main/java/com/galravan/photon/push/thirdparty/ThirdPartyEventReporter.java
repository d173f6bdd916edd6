package com.galravan.photon.push.thirdparty;

/**
 * Events of the vendor push channels (support check, registration and its result), written to
 * the push log.
 */
public final class ThirdPartyEventReporter {
    private ThirdPartyEventReporter() {
    }

    public static void logIsSupport(String vendor, boolean support) {
        PushLogger.i("third push " + vendor + " support: " + support);
    }

    public static void logReg(String vendor) {
        PushLogger.i("third push " + vendor + " register");
    }

    public static void logRegCallback(String vendor, int code, String msg) {
        PushLogger.i("third push " + vendor + " register result: " + code + " " + msg);
    }
}
