/*
 * Receives the logged-in user's data from React Native, converts the map into a LoginUser through
 * JsonUtils and saves it with UserSession. The name exposed to JavaScript is "QDRNGlobalConfiger",
 * which differs from the class name.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.base.user.LoginUser;

import unnamed.AppLogger;
import unnamed.JsonUtils;
import unnamed.UserSession;

public class QDRNGlobalConfiguration extends ReactContextBaseJavaModule {

    public QDRNGlobalConfiguration(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QDRNGlobalConfiger";
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void apiLoginWith(ReadableMap map) {
        AppLogger.log("QDRNGlobalConfiguration", "login with : " + map);
        LoginUser user = (LoginUser) JsonUtils.fromMap(map.toHashMap(), LoginUser.class);
        // When the conversion returns null, nothing is saved.
        if (user != null) {
            UserSession.saveUser(user);
        }
    }

}
