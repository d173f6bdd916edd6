package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "AdvancedSearchSetting", opened by the route of the same name.
 */
public class AdvancedSearchActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "AdvancedSearchSetting";
    }
}
