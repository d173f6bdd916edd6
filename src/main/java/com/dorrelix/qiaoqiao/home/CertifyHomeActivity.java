package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "CertifyHomeScreen", opened by the route of the same name.
 */
public class CertifyHomeActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "CertifyHomeScreen";
    }
}
