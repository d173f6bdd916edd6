/*
 * Gives BaseRNActivity the screen name "IdentityCertifyScreen"; the onCreate override only calls
 * the base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 身份认证
 */
public class IdentityCertifyScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "IdentityCertifyScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
