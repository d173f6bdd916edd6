/*
 * Gives BaseRNActivity the screen name "MatchUserModal"; the onCreate override only calls the base
 * class, so all setup happens there.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 匹配的用户
 */
public class MatchUserModalActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "MatchUserModal";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
