/*
 * Gives BaseRNActivity the screen name "MyTimeline"; the onCreate override only calls the base
 * class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 我的贴子
 */
public class MyTimelineActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "MyTimeline";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
