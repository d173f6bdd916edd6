/*
 * Hosts the screen named "Debug", which getScreenName returns; onCreate adds nothing beyond the
 * base class's own setup.
 */
package com.dorrelix.qiaoqiao.home.other;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class DebugActivity extends BaseRNActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "Debug";
    }
}
