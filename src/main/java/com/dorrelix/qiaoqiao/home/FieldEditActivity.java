/*
 * Gives BaseRNActivity the screen name "FieldEditScreen" and adds nothing of its own; onCreate
 * only runs the base class setup.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class FieldEditActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "FieldEditScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
