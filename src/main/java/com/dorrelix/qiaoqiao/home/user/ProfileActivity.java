package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "Profile", opened by the route of the same name.
 */
public class ProfileActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "Profile";
    }
}
