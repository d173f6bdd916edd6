/*
 * Gives a lazily created, process-wide instance whose one job is reporting the versions of the
 * three real-time engines as a JSON string.
 */
package com.dorviria.piplineext;

import com.talvetra.baseutil.DebugLog;
import com.dorviria.piplineext.tencent.OneSecWrapper;
import com.wushuangtech.api.EnterConfApi;

import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具合集
 */

public final class LinkingUtils {

    private static final String TAG = "LinkingUtils";

    public static LinkingUtils getInstance() {
        return Sigleton.sInstance;
    }

    private LinkingUtils() {
    }

    /**
     * Holder class: the JVM creates sInstance only on the first getInstance call, and class
     * initialization is thread-safe.
     */
    private static class Sigleton {
        private static LinkingUtils sInstance = new LinkingUtils();
    }


    public String getSdkVersion() {
        JSONObject js = new JSONObject();
        try {
            JSONObject sdkversion = new JSONObject();
            sdkversion.put("weila", "微辣：" + EnterConfApi.getInstance().getVersion());
            sdkversion.put("agora", "声网：" + RtcEngine.getSdkVersion());
            sdkversion.put("tencent", "腾讯：" + "1.9.1378");
            OneSecWrapper.instance().getOneSec();
            js.put("sdkVersion", sdkversion);
        } catch (JSONException e) {
            DebugLog.d(TAG, e.toString());
        }
        // If a put throws, the partly built object is returned, which is "{}" when the failure
        // comes before sdkVersion is added.
        return js.toString();
    }

}
