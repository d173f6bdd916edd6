package com.dorrelix.qiaoqiao.home.login;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "AuthVerifyCodeScreen", opened by the route of the same name.
 */
public class AuthVerifyCodeActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "AuthVerifyCodeScreen";
    }
}
