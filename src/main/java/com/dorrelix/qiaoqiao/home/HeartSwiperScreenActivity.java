/*
 * Gives BaseRNActivity the screen name "HeartSwiperScreen"; the onCreate override only calls the
 * base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class HeartSwiperScreenActivity extends BaseRNActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getScreenName() {
        return "HeartSwiperScreen";
    }
}
