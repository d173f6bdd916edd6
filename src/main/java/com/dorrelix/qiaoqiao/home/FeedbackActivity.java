package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "FeedbackScreen", opened by the route of the same name.
 */
public class FeedbackActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "FeedbackScreen";
    }
}
