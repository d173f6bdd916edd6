package com.dorrelix.qiaoqiao.home.user;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "EditTagInfo", opened by the route of the same name.
 */
public class EditTagInfoActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "EditTagInfo";
    }
}
