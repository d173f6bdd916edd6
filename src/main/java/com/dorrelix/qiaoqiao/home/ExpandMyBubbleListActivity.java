package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ExpandMyBubbleList", opened by the route of the same name.
 */
public class ExpandMyBubbleListActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ExpandMyBubbleList";
    }
}
