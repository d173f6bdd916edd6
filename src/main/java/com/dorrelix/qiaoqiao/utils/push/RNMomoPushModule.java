/*
 * Bridges notification taps and push setup into React Native. The constructor registers a local
 * receiver for the "NotifyClicked" broadcast. Each broadcast's "infoData" JSON is enriched with
 * the type and param extras of the intent URI in its "action" field, then re-emitted to JavaScript
 * as a "NotifyClicked" device event. The receiver stays registered until invalidate or
 * onCatalystInstanceDestroy runs. JavaScript can also open this app's system settings page and
 * register the push client under a user alias.
 */
package com.dorrelix.qiaoqiao.utils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galravan.photon.push.PhotonPushManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONObject;

import unnamed.StringHelper;

public class RNMomoPushModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;

    /**
     * 注册消息点击的广播接收器
     */
    private void doRegisterForBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getReactApplicationContext());
        IntentFilter intentFilter = new IntentFilter("NotifyClicked");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //get json  data from Intent extras()
                String resultData = intent.getStringExtra("infoData");
                try {
                    // Any failure from here on (null or non-JSON data, no "action" key, an
                    // unparseable URI) jumps to the catch, and the original string, possibly null,
                    // is emitted unchanged.
                    JSONObject jsonObject = new JSONObject(resultData);
                    String action = jsonObject.getString("action");
                    Intent notifyIntent = Intent.parseUri(action, 0);
                    String intentType = notifyIntent.getStringExtra("type");
                    String noteParam = notifyIntent.getStringExtra("param");
                    // For example, a URI carrying string extras type=chat and param=42 adds
                    // "params":{"type":"chat","param":"42"}; org.json drops a key whose value is
                    // null, so missing extras leave params empty.
                    JSONObject params = new JSONObject();
                    params.put("type", intentType);
                    params.put("param", noteParam);
                    jsonObject.put("params", params);
                    resultData = jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onNotificationMessageClicked(resultData);
            }
        };

        // Registration happens in the constructor, so taps broadcast before the module exists are
        // never received.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @ReactMethod
    public void gotoAppSetting() {
        Uri packageURI = Uri.parse(StringHelper.createBuilderFrom("package").append(reactContext.getPackageName()).toString());
        Intent intent = new Intent();
        // Required because startActivity is called on an application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", reactContext.getPackageName(), (String) null);
        intent.setData(uri);
        reactContext.startActivity(intent);
    }


    @ReactMethod
    public void registerPush(String alias){
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name.
        return "RNMomoPush";
    }


    public RNMomoPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        doRegisterForBroadCast();
    }

    public void invalidate() {
        unregisterBroadcast();
    }

    public void onCatalystInstanceDestroy() {
        unregisterBroadcast();
    }

    private void unregisterBroadcast() {
        // Both teardown hooks may run; clearing the receiver makes the second call do nothing
        // instead of unregistering twice.
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }


    /**
     * 消息点击上报
     */
    public void onNotificationMessageClicked(String resultData) {
        // Uses the same event name as the broadcast action; resultData is null when the broadcast
        // had no infoData.
        this.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NotifyClicked", resultData);
    }


    @ReactMethod
    public void registerWithAlias(String uid) {
        // register is called before setAlias, so the alias is set only after registration has been
        // requested.
        PhotonPushManager.getInstance().register();
        PhotonPushManager.getInstance().setAlias(uid);
    }


}
