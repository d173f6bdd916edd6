package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "AddLifeImageDetail", opened by the route of the same name.
 */
public class AddLifeImageDetailActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "AddLifeImageDetail";
    }
}
