/*
 * Returns the SDK version as one hard-coded string, the same on every call.
 */
package com.talvetra.momomediaext;

public class MomoMediaSDKInfo {

    public static String getSdkVersion() {
        return  "1.3.3.2_20200918";
    }
}
