package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "CircleDetailScreen", opened by the route of the same name.
 */
public class CircleDetailActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "CircleDetailScreen";
    }
}
