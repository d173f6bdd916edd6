package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "CategoryCircleList", opened by the route of the same name.
 */
public class CategoryCircleListActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "CategoryCircleList";
    }
}
