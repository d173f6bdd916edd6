/*
 * Supplies the screen name "WorkCertifyScreen" to BaseRNActivity and relays selected activity
 * results to the inherited reactInstanceManager, with no setup of its own in onCreate.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class WorkCertifyScreenActivity extends BaseRNActivity {
    @Override
    public String getScreenName() {
        return "WorkCertifyScreen";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The superclass sees every result first; the three codes below are also handed to
        // reactInstanceManager, and any other code stops here.
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are forwarded
        if (requestCode == 188 || requestCode == 61111 || requestCode == 69) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

}
