package com.galravan.photon.push.thirdparty;

import android.content.Context;

/**
 * What a vendor push engine (and its receiver) reports back to the push client. Type and result
 * codes are the ones the engines pass: e.g. 10/1001 register with token, 11/3001 and 11/3002
 * unregister succeeded/failed, 1 a pass-through message from Huawei.
 */
public interface IPushBridge {
    /** The Application: HWPushEngine casts it to Application. */
    Context getContext();

    /** The vendor token stored at registration, or null/empty when there is none. */
    String getRegisteredToken();

    void onPushRegisterResult(int type, int code, String token);

    void onUnRegisterResult(int type, int code);

    void onReceivePassThroughMessage(int type, String content);
}
