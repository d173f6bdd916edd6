/*
 * Names its screen "UserReport" through getScreenName for the base class; its onCreate only calls
 * the superclass and adds nothing.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class UserReportActivity extends BaseRNActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "UserReport";
    }
}
