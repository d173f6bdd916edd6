package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ActiveRankingScreen", opened by the route of the same name.
 */
public class ActiveRankingScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ActiveRankingScreen";
    }
}
