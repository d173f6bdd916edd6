package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ProfileEditStepScreen", opened by the route of the same name.
 */
public class ProfileEditStepActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ProfileEditStepScreen";
    }
}
