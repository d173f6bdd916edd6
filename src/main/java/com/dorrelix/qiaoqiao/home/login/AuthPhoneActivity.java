/*
 * Hosts "AuthPhoneScreen" and keeps itself in the application's shared activities list from
 * creation to destruction, while the static Geetest.gt3GeetestUtils holds a GT3GeetestUtils bound
 * to this activity.
 */
package com.dorrelix.qiaoqiao.home.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.geetest.sdk.GT3GeetestUtils;
import com.dorrelix.qiaoqiao.BaseRNActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;

public class AuthPhoneActivity extends BaseRNActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().activities.add(this);
        // Overwrites whatever instance the static field held before, so onDestroy destroys the one
        // present at that moment.
        Geetest.gt3GeetestUtils = new GT3GeetestUtils(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // 释放极验资源
        if (null != Geetest.gt3GeetestUtils) {
            Geetest.gt3GeetestUtils.destory();
        }
        MainApplication.getInstance().activities.remove(this);
    }

    @Override
    public String getScreenName() {
        return "AuthPhoneScreen";
    }
}
