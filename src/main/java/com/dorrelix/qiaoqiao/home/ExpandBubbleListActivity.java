package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "ExpandBubbleList", opened by the route of the same name.
 */
public class ExpandBubbleListActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "ExpandBubbleList";
    }
}
