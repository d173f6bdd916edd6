/*
 * Receives Huawei push callbacks and forwards message bodies and tokens to the bridge held in
 * HWPushEngine's static field, only logging click and connection-state events.
 */
package com.galravan.photon.push.thirdparty.huawei;

import android.content.Context;
import android.os.Bundle;

import com.galravan.photon.push.thirdparty.PushLogger;
import com.huawei.hms.support.api.push.PushReceiver;

import unnamed.StringHelper;

public class HuaweiPushReceiver extends PushReceiver
{
	@Override
	public void onEvent(Context context, Event event, Bundle extras) {

		PushLogger.i(StringHelper.createBuilderFrom("收到通知栏消息点击事件").append(event.name()).toString());
		super.onEvent(context, event, extras);
	}

	/**
	 * Push透传消息
	 * @param msg Push消息
	 */
	@Override
	public boolean onPushMsg(Context ctx, byte[] msg, Bundle bundle) {

		try {
			// The payload is decoded as UTF-8 and passed on with message type 1; any exception,
			// including one thrown by the bridge, is logged and swallowed.
			String content = new String(msg, "UTF-8");

			// 透传给业务注册方
			HWPushEngine.iPushBridge.onReceivePassThroughMessage(1, content);

		} catch (Exception e) { PushLogger.printStack(e); }

		return false;
	}


	/**
	 * Push连接状态回调
	 * @param pushState true-连接上，false-未连接上
	 */
	@Override
	public void onPushState(Context ctx, boolean pushState) {

		PushLogger.i("Push连接状态为:" + pushState);
	}

	/**
	 * 申请Token结果回调
	 * @param token 申请的token值
	 */
	@Override
	public void  onToken(Context ctx,String token,Bundle extras){

		// Token belongId
		String belongId=extras.getString("belongId");

		PushLogger.i("belongId为:" + belongId);
		PushLogger.i("Token为:" + token);

		// Each token delivered here is reported to the bridge with the fixed values 10 and 1001.
		HWPushEngine.iPushBridge.onPushRegisterResult(10, 1001, token);
	}
}
