/*
 * Gives BaseRNActivity the screen name "HotStickerScreen"; the onCreate override only calls the
 * base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 热门贴纸
 */
public class HotStickerScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "HotStickerScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
