/*
 * Takes a product id and signed auth headers from JavaScript, asks the backend for prepay data,
 * and then opens the WeChat or Alipay payment with it. goToAliPay and goToWXPay both go through
 * getOrderInfo, which stores the caller's promise in the static promise field and posts the
 * request with OkHttp. On success, the response's data.prepay_data goes to payByWX as a JSON
 * object string, or to payByALi as a plain string. For Alipay, payV2 runs on a new thread and its
 * result map is posted to a handler built on the UI thread, which settles the stored promise.
 * Failures while fetching the order reject the per-call promise directly.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig2;
import unnamed.AppLogger;

/**
 * 支付宝：QDPairPayManager.goToAliPay(goodId, param, promise);
 * 微信支付：QDPairPayManager.goToWXPay(goodId, param, promise);
 */
public class QDPairPayManager extends ReactContextBaseJavaModule {
    /**
     * These payType tags are compared in onResponse to pick the payment path; only these two
     * values are matched.
     */
    private final String payWx = "wexin";
    private final String payAli = "alibaba";
    private static final String TAG = "QDPairPayManager";
    /**
     * Message.what value that tags Alipay results, so that the handler acts only on them.
     */
    private static final int SDK_PAY_FLAG = 10001;
    /**
     * Set only by createHandler; payWithAliPay posts each Alipay result to it.
     */
    private static Handler mHandler;
    /**
     * 微信appId
     */
    public static String appId = "";
    /**
     * Holds the promise of the latest payment call. payByWX, WXPayEntryActivity (WeChat's answer)
     * and the Alipay handler settle this field, while the network callbacks settle their own
     * orderPromise.
     */
    public static Promise promise;
    private static final String url = "https://shop.example";


    public QDPairPayManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 创建支付宝回调Handler
     */
    private void createHandler() {
        // The handler is created on the UI thread so that it binds to the main Looper. A Handler
        // built without a Looper argument takes the current thread's Looper and throws on a thread
        // that has none.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler = new Handler(new Handler.Callback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case SDK_PAY_FLAG: {
                                String resultInfo = "";
                                String resultStatus = "";
                                String memo = "";
                                try {
                                    HashMap<String, String> l = (HashMap<String, String>) msg.obj;
                                    // The result map is scanned for three keys. A failed cast or
                                    // any other error lands in the catch block and rejects the
                                    // promise.
                                    for(String key : l.keySet()) {
                                        if(key.equals("resultStatus")) {
                                            resultStatus = l.get(key);
                                        }else if(key.equals("result")) {
                                            resultInfo = l.get(key);
                                        }else if(key.equals("memo")) {
                                            memo = l.get(key);
                                        }
                                    }
                                    // Only resultStatus "9000" resolves "success". Any other
                                    // status, including the empty default when the key is absent,
                                    // rejects with the result string.
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        promise.resolve("success");
                                    } else {
                                        promise.reject("fail",resultInfo);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    promise.reject("fail", "解析支付数据失败");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // Returning false lets the Handler fall back to its own handleMessage,
                        // which does nothing for a plain Handler.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 获取订单签名
     */
    private void getOrderInfo(String goodId, ReadableMap param, Promise orderPromise,String payType, String route) {
        try {
            // The promise is assigned before the request is sent, so starting a second payment
            // replaces it for the WeChat and Alipay result paths. The network callbacks below
            // still use their own orderPromise.
            promise = orderPromise;
            // 组合需要发给服务器的数据
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("pId", goodId);
            jsonParams.put("version", "2.0");
            // The body is JSON of the form {"pId":goodId,"version":"2.0"}. It is POSTed to
            // AppConfig2's base URL plus route, with the four X-Auth-* strings from param copied
            // into the headers.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonParams.toString());

            // 设置请求信息
            Request request = new Request.Builder()
                    .url(AppConfig2.getBaseUrl() + route)
                    .addHeader("X-Auth-UserId",param.getString("X-Auth-UserId"))
                    .addHeader("X-Auth-TimeStamp",param.getString("X-Auth-TimeStamp"))
                    .addHeader("X-Auth-ReqId",param.getString("X-Auth-ReqId"))
                    .addHeader("X-Auth-Signature",param.getString("X-Auth-Signature"))
                    .post(requestBody)
                    .build();

            // 发送请求，并获取服务器返回的数据
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                // A network failure rejects the caller's promise with "fail" and a fixed message.
                @Override
                public void onFailure(Call call, IOException e) {
                    orderPromise.reject("fail","获取订单失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // This callback runs on an OkHttp background thread. The expected body is
                        // either {"success":true,"data":{"prepay_data":...}} or
                        // {"success":false,"msg":"..."}.
                        String json = response.body().string();
                        JSONObject obj = new JSONObject(json);
                        if(obj.getBoolean("success")){
                            JSONObject objData = (JSONObject) obj.get("data");
                            if(payType.equals(payWx)){
                                // For WeChat, prepay_data is a nested object that is re-serialised
                                // to a string for payByWX; for Alipay, it is a string passed on
                                // unchanged.
                                JSONObject objInfo = (JSONObject) objData.get("prepay_data");
                                payByWX(objInfo.toString());
                            }else if(payType.equals(payAli)){
                                String alibabaInfo = objData.getString("prepay_data");
                                payByALi(alibabaInfo);
                            }
                        }else {
                            orderPromise.reject("fail",obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        orderPromise.reject("fail","获取支付数据失败");
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the request body is logged here.
            e.printStackTrace();
        }
    }

    /**
     * 拉起阿里支付宝
     */
    private void payByALi(String orderArgs) {
        // 调用支付接口，获取支付结果
        Runnable payRunnable = () -> payWithAliPay(orderArgs);

        // payV2 blocks until the payment flow ends, so it gets a fresh thread instead of holding
        // the OkHttp callback thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 拉起微信支付
     */
    private void payByWX(String orderString) {
        try{
            JSONObject json = new JSONObject(orderString);
            // Only prepay JSON without a "retcode" key goes on to build a payment request.
            if(!json.has("retcode")){
                appId = json.getString("appid");
                Activity activity = getCurrentActivity();
                if(activity == null){
                    promise.reject("fail","异常，请重试");
                    return;
                }
                IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, appId);
                // The app is registered with the appid from the prepay data before the install
                // check and sendReq use that API instance.
                wxAPI.registerApp(appId);
                if(!wxAPI.isWXAppInstalled()){
                    promise.reject("fail","未安装微信");
                    return;
                }
                // The fields are copied from the prepay JSON's lowercase keys, for example
                // "partnerid" to partnerId and "package" to packageValue. sign is taken from the
                // server response as it stands.
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");

                // WeChat answers through wxapi.WXPayEntryActivity, which settles the static promise.
                wxAPI.sendReq(req);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            // A missing key in the prepay JSON also ends here.
            promise.reject("fail","解析支付数据失败");
        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAliPay(String payInfo) {
        Map<String, String> result = null;
        result = new PayTask(getCurrentActivity()).payV2(payInfo, true);
        String resultInfo = result.toString();
        if(AppLogger.debuggable) {
            Log.i("msp", resultInfo);
        }
        // The result is handed to the handler so that the promise is settled on the UI thread
        // rather than on the payment thread.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }


    /**
     * 拉起阿里支付宝
     */
    @ReactMethod
    public void goToAliPay(String goodId, ReadableMap param, Promise promise) {
        // 创建支付宝回调Handler
        createHandler();
        // Creation of the handler is queued on the UI thread before the order request starts,
        // ahead of the Alipay result that the handler will receive.
        getOrderInfo(goodId,param,promise,payAli, "pay/alipay/prepay");
    }

    /**
     * 拉起微信支付
     */
    @ReactMethod
    public void goToWXPay(String goodId, ReadableMap param, Promise promise) {
        // No handler is created for WeChat; this method differs from goToAliPay only in the
        // payType tag and the route.
        getOrderInfo(goodId,param, promise, payWx,"pay/wechat/prepay");
    }

    @Nonnull
    @Override
    public String getName() {
        return "QDPairPayManager";
    }
}
