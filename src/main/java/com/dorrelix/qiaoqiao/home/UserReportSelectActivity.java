/*
 * Gives BaseRNActivity the screen name "UserReportSelect" through getScreenName; onCreate adds
 * nothing beyond the superclass call, so all setup is BaseRNActivity's.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class UserReportSelectActivity extends BaseRNActivity {
    @Override
    public String getScreenName() {
        return "UserReportSelect";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
