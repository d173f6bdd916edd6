/*
 * Gives BaseRNActivity the screen name "NotifyScreen"; the onCreate override only calls the base
 * class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 通知列表
 */
public class NotifyActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "NotifyScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
