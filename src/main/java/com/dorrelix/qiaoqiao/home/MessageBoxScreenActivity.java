/*
 * Gives BaseRNActivity the screen name "MessageBoxScreen"; the onCreate override only calls the
 * base class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class MessageBoxScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "MessageBoxScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
