/*
 * Gives BaseRNActivity the screen name "Privacy" and adds nothing of its own; onCreate only runs
 * the base class setup.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 隐私设置
 */
public class PrivacyActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "Privacy";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
