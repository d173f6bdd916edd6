/*
 * Gives BaseRNActivity the screen name "PromptLifeImage". After the base class handles an activity
 * result, it also forwards that result to the React Native instance manager for two request codes.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * 生活照Prompt
 */
public class PromptLifeImageActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "PromptLifeImage";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the photo view screen, 69 is not included: only 188 and 61111 are forwarded, and
        // other results stop at the base class.
        if (requestCode == 188 || requestCode == 61111) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
