package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "InterestEditScreen", opened by the route of the same name.
 */
public class InterestEditActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "InterestEditScreen";
    }
}
