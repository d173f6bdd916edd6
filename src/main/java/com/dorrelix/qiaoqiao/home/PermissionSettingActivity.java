/*
 * Gives BaseRNActivity the screen name "PermissionSettingScreen"; the onCreate override only calls
 * the base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 权限设置
 */
public class PermissionSettingActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "PermissionSettingScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
