/*
 * Shares a local image file to WeChat from JavaScript. shareToWXApp first checks storage
 * permissions, then registers a fresh WeChat API handle, checks that WeChat is installed and maps
 * the scene name to a scene id. startShareImgToWx then builds an image message with a 150 by 150
 * PNG thumbnail and sends it. The wxApi field is state shared between the two, so
 * startShareImgToWx relies on shareToWXApp having set it first. The promise resolves once the
 * request is handed to WeChat, not when the share finishes.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import unnamed.StringHelper;

public class QDShareModule extends ReactContextBaseJavaModule {

    /**
     * Created and registered anew on every shareToWXApp call, then read by startShareImgToWx.
     */
    private IWXAPI wxApi;

    public QDShareModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QDShareModule";
    }

    /**
     * 分享图片到微信
     */
    @ReactMethod
    public void shareToWXApp(ReadableMap readableMap, Promise promise) {
        // When a permission is missing, checkPermission has already asked for it, so this call
        // fails and the user must call again after granting.
        if (!checkPermission()) {
            //没有读写权限时提示用户
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getCurrentActivity(), "没有读写权限，请前往设置中开启", Toast.LENGTH_SHORT).show();
                }
            });
            promise.reject("fail", "没有读写权限");
            return;
        } else {
            //注册到微信
            String appId = QDPairPayManager.appId;
            wxApi = WXAPIFactory.createWXAPI(getCurrentActivity(), appId, true);
            wxApi.registerApp(appId);
            //检测微信是否安装
            if (!wxApi.isWXAppInstalled()) {
                promise.reject("fail", "未安装微信");
                return;
            }

            // WXSceneSession gives 0 and WXSceneTimeLine gives 1. Any other name keeps the default
            // 0, so the image goes to a chat session.
            String scene = readableMap.getString("scene");
            int sceneId = 0;
            if (scene.equals("WXSceneSession")) {
                sceneId = 0;
            } else if (scene.equals("WXSceneTimeLine")) {
                sceneId = 1;
            }
            String imgPath = readableMap.getString("imgPath");
            startShareImgToWx(sceneId, imgPath, promise);
        }

    }

    /**
     * Both read and write storage permission are required. If either is missing, it requests both
     * with request code 102 and returns false without waiting for the user's answer.
     */
    private boolean checkPermission() {
        boolean isOk = getCurrentActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (getCurrentActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isOk = false;
        }
        if (!isOk) {
            getCurrentActivity().requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        }
        return isOk;
    }

    public void startShareImgToWx(int wxScene, String imagePath, Promise promise) {

        // The file is checked before decoding, so a missing file gets its own rejection message.
        if (!StringHelper.fileExists(imagePath)) {
            promise.reject("fail", "图片文件不存在");
            return;
        }

        //初始化一个WXImageObject
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        //构造WXMediaMessage
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The full image is decoded only to build the thumbnail. The message itself refers to the
        // file by its path.
        Bitmap fileBitmap = BitmapFactory.decodeFile(imagePath);
        if (fileBitmap == null) {
            promise.reject("fail", "图片解析失败");
            return;
        }
        // The image is scaled to exactly 150 by 150 with filtering, so a non-square image is
        // stretched rather than cropped.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(fileBitmap, 150, 150, true);
        // The source bitmap is only needed for scaling, so it is recycled straight away unless
        // scaling returned the same bitmap.
        if (thumbBitmap != fileBitmap) {
            fileBitmap.recycle();
        }
        msg.thumbData = bmpToByteArray(thumbBitmap, true);

        //构造Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "img" followed by the current millisecond clock value.
        String transaction = StringHelper.createBuilderFrom("img").append(System.currentTimeMillis()).toString();
        req.transaction = transaction;
        req.message = msg;
        req.scene = wxScene;

        wxApi.sendReq(req);
        promise.resolve("success");

    }

    /**
     * Compresses the bitmap to PNG, which is lossless, so the quality value 100 does not change
     * the output. The bitmap is optionally recycled afterwards. The bytes already sit in the
     * stream, so the returned array no longer depends on the bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the catch only logs.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
