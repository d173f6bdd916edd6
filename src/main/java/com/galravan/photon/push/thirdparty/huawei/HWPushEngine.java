/*
 * Connects the app's push bridge to Huawei's HMS push agent. The constructor stores the bridge in
 * a static field and initialises the agent, register requests a token, and unregister deletes the
 * stored token. The token itself arrives later through HuaweiPushReceiver, which reads the same
 * static bridge, so an engine must be constructed before any receiver callback runs. A preferences
 * file, cached statically, holds a support flag that unregister writes and isSupport reads.
 */
package com.galravan.photon.push.thirdparty.huawei;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galravan.photon.push.thirdparty.IPushBridge;
import com.galravan.photon.push.thirdparty.IPushEngine;
import com.galravan.photon.push.thirdparty.PushLogger;
import com.galravan.photon.push.thirdparty.ThirdPartyEventReporter;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * Huawei push engine.
 */

public class HWPushEngine implements IPushEngine {

    private static SharedPreferences preferences = null;

    /**
     * Static so HuaweiPushReceiver can reach it; each new engine replaces the previous bridge.
     */
    public static IPushBridge iPushBridge;

    public HWPushEngine(IPushBridge iPushBridge) {

        this.iPushBridge = iPushBridge;
        // The cast requires the bridge's context to be the Application object; any other Context
        // throws ClassCastException.
        HMSAgent.init((Application) iPushBridge.getContext());
    }

    @Override
    public void clearNotify() {

    }

    public static boolean isSupport(Context context) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("pref_third_hw_c_p", Context.MODE_MULTI_PROCESS);
        }

        boolean flag = true;
        // The window is 48 * 60 * 1000 = 2,880,000 ms, or 48 minutes. With no stored time the
        // default 0 makes the gap huge, so the saved flag (default true) is read; inside the
        // window the timestamp is refreshed and true is returned.
        if (System.currentTimeMillis() - preferences.getLong("pref_third_hw_last_time", 0L) > 48 * 60 * 1000L) {
            flag = preferences.getBoolean("hw_support", true);
        } else {
            preferences.edit().putLong("pref_third_hw_last_time", System.currentTimeMillis()).apply();
        }
        ThirdPartyEventReporter.logIsSupport("huawei", flag);
        return flag;
    }

    private void setSupport(boolean flag) {

        if (null == preferences) {
            preferences = iPushBridge.getContext().getSharedPreferences("pref_third_hw_c_p", Context.MODE_MULTI_PROCESS);
        }
        preferences.edit().putBoolean("hw_support", flag).apply();
    }


    @Override
    public void register() {
        ThirdPartyEventReporter.logReg("huawei");
        //set log callback
        HMSAgentLog.setHMSAgentLogCallback(new HMSAgentLog.IHMSAgentLogCallback() {
            @Override
            public void logD(String tag, String message) {
                // Debug, info and verbose messages all go to the info level, and tags are dropped.
                PushLogger.i(message);
            }

            @Override
            public void logE(String tag, String message) {
                PushLogger.e(message);
            }

            @Override
            public void logI(String tag, String message) {
                PushLogger.i(message);
            }

            @Override
            public void logV(String tag, String message) {
                PushLogger.i(message);
            }

            @Override
            public void logW(String tag, String message) {
                PushLogger.w(message);
            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int resultCode) {

                // Only the result code is reported here; the token itself is delivered to
                // HuaweiPushReceiver.onToken.
                ThirdPartyEventReporter.logRegCallback("huawei", resultCode, "");
                PushLogger.i("华为push注册，获取token：" + resultCode);
            }
        });
    }

    @Override
    public void unregister() {

        String token = iPushBridge.getRegisteredToken();
        // With no stored token there is nothing to delete, so failure code 3002 is reported at
        // once and HMS is not called.
        if (TextUtils.isEmpty(token)) {

            iPushBridge.onUnRegisterResult(11, 3002);
            PushLogger.e("华为push注销失败，token为空");
        } else {
            HMSAgent.Push.deleteToken(token, new DeleteTokenHandler() {
                @Override
                public void onResult(int rst) {
                    PushLogger.e("华为push注销结果：" + rst);
                    // Token删除接口调用结果，0代表成功，非0代表失败
                    if (rst == 0) {

                        setSupport(true);
                        iPushBridge.onUnRegisterResult(11, 3001);
                    } else {
                        iPushBridge.onUnRegisterResult(11, 3002);
                    }

                    // Codes 1 to 3 also mark Huawei push as unsupported; other nonzero codes leave
                    // the flag unchanged.
                    if (rst == 1 || rst == 2 || rst == 3) {
                        setSupport(false);
                    }
                }
            });
        }
    }
}
