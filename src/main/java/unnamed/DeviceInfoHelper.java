/*
 * Fills a JSONObject with three entries: app info, device info and system info from DeviceUtils.
 * Each entry is written on its own, so a failure in one does not stop the others. When building a
 * value fails, the same key gets a fallback value instead. Every key comes from
 * CommonUtils.decodeString.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Stays null with the one-argument constructor.
     */
    public JsonParams listener = null;
    /**
     * Fallback written when app or device info cannot be read.
     */
    public String defaultValue = CommonUtils.decodeString(new byte[]{});  //default value
    public String alternateValue = CommonUtils.decodeString(new byte[]{});
    public Context context;


    public DeviceInfoHelper(Context base) {
        this.context = base;
    }

    public DeviceInfoHelper(Context base, JsonParams listener) {
        this.listener = listener;
        this.context = base;
    }

    public void fillDeviceInfo(JSONObject json) {
        // Each put has a nested try so that a throwing fallback is also ignored, and the method
        // never throws.
        try {
            json.put(CommonUtils.decodeString(new byte[]{}), DeviceUtils.getAppInfo(context));
        } catch (Exception ex) {
            try {
                json.put(CommonUtils.decodeString(new byte[]{}), defaultValue);
            } catch (Exception ignored) {

            }
        }
        try {
            json.put(CommonUtils.decodeString(new byte[]{}), DeviceUtils.getDeviceInfo(context));
        } catch (Exception ex) {
            try {
                json.put(CommonUtils.decodeString(new byte[]{}), defaultValue);
            } catch (Exception ignored) {

            }
        }
        try {
            json.put(CommonUtils.decodeString(new byte[]{}), DeviceUtils.getSystemInfo());
        } catch (Exception ex) {
            try {
                // System info falls back to its own decoded string rather than to defaultValue.
                json.put(CommonUtils.decodeString(new byte[]{}), CommonUtils.decodeString(new byte[]{}));
            } catch (Exception ignored) {

            }
        }
    }
}
