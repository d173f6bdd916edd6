// Stand-in for the 3T RTC voice engine (org.TTTRtc), not served on Maven: only the members this project calls.
package org.TTTRtc.voiceengine;

public class WebRtcAudioUtils {
    private static volatile int defaultSampleRateHz = 44100;

    public static void setDefaultSampleRateHz(int sampleRateHz) {
        defaultSampleRateHz = sampleRateHz;
    }
}
