/*
 * Gives BaseRNActivity the screen name "ForbiddenUser" and adds nothing of its own; onCreate only
 * runs the base class setup.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class ForbiddenUserActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ForbiddenUser";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
