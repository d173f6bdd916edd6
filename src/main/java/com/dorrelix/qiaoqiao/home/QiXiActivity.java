/*
 * Declares a BaseRNActivity screen named "QiXiActivityScreen" by getScreenName; onCreate passes
 * straight to the base class and adds nothing.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class QiXiActivity extends BaseRNActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "QiXiActivityScreen";
    }
}
