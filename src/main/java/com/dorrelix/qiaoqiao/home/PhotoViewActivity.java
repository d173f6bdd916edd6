/*
 * Gives BaseRNActivity the screen name "PhotoViewScreen". After the base class handles an activity
 * result, it also forwards that result to the React Native instance manager for a fixed set of
 * request codes.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class PhotoViewActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "PhotoViewScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 188, 61111 and 69 reach reactInstanceManager; any other result goes
        // only to the base implementation.
        if (requestCode == 188 || requestCode == 61111 || requestCode == 69) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
