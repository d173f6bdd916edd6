/*
 * Hosts the screen "RequiredProfile" and forwards selected activity results to
 * reactInstanceManager after the base class has handled them.
 */
package com.dorrelix.qiaoqiao.home.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNActivity;

public class RequiredProfileActivity extends BaseRNActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request codes 188, 61111 and 69 reach reactInstanceManager; other codes are handled
        // by the base class alone.
        if (requestCode == 188 || requestCode == 61111 || requestCode == 69) {
            reactInstanceManager.onActivityResult(this,requestCode,resultCode,data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "RequiredProfile";
    }
}
