/*
 * Builds a WeChat API handle from the pay manager's app id and passes every intent it receives to
 * that handle. Pay responses then settle the pending payment promise, and the activity closes.
 */
package com.dorrelix.qiaoqiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrelix.qiaoqiao.rnUtils.QDPairPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the result of a payment that QDPairPayManager.goToWXPay sent to this activity
 * (package + ".wxapi.WXPayEntryActivity"). The result settles QDPairPayManager.promise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is created once here and reused by onNewIntent, so appId is read only when
        // the activity is first created.
        api = WXAPIFactory.createWXAPI(this, QDPairPayManager.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 is paid; any other code (cancelled -2, failed -1) rejects with "fail".
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses to other commands settle nothing, but finish still runs for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                QDPairPayManager.promise.resolve("success");
            } else {
                QDPairPayManager.promise.reject("fail", resp.errStr);
            }
        }
        finish();
    }
}
