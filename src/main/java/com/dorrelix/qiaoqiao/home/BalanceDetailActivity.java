package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "BalanceDetailScreen", opened by the route of the same name.
 */
public class BalanceDetailActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "BalanceDetailScreen";
    }
}
