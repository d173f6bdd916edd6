// Stand-in for Agora's RtcEngine (not served on Maven): no Agora engine here, so there is no SDK version to report.
package io.agora.rtc;

public abstract class RtcEngine {
    public static String getSdkVersion() {
        return "";
    }
}
