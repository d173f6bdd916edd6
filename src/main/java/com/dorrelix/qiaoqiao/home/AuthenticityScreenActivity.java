package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "AuthenticityScreen", opened by the route of the same name.
 */
public class AuthenticityScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "AuthenticityScreen";
    }
}
