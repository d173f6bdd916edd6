/*
 * Gives BaseRNActivity the screen name "LotteryScreen"; the onCreate override only calls the base
 * class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 抽奖匹配
 */
public class LotteryMatchActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "LotteryScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
