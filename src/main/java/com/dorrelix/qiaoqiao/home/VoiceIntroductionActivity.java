/*
 * Gives BaseRNActivity the screen name "VoiceIntroduction" through getScreenName; onCreate adds
 * nothing beyond the superclass call, so all setup is BaseRNActivity's.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class VoiceIntroductionActivity extends BaseRNActivity {
    @Override
    public String getScreenName() {
        return "VoiceIntroduction";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
