package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "DailyEditScreen", opened by the route of the same name.
 */
public class DailyEditActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "DailyEditScreen";
    }
}
