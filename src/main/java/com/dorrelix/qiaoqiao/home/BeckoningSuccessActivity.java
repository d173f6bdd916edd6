package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "LikePairScreen", opened by the route of the same name.
 */
public class BeckoningSuccessActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "LikePairScreen";
    }
}
