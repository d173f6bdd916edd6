/*
 * Gives BaseRNActivity the screen name "PublishDatingScreen" and sets the window's status bar
 * colour after the base setup in onCreate. Window.setStatusBarColor needs API level 21 or higher.
 */
package com.dorrelix.qiaoqiao.home;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class PublishDatingActivity extends BaseRNActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An opaque white status bar.
        getWindow().setStatusBarColor(Color.WHITE);
    }

    @Override
    public String getScreenName() {
        return "PublishDatingScreen";
    }
}
