/*
 * Gives BaseRNActivity the screen name "OccupationSelectorScreen"; the onCreate override only
 * calls the base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 工作状态选择
 */
public class OccupationSelectorActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "OccupationSelectorScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
