package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ProfileEditScreen", opened by the route of the same name.
 */
public class EditProfileActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ProfileEditScreen";
    }
}
