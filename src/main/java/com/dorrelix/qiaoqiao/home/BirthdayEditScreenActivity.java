package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "BirthdayEditScreen", opened by the route of the same name.
 */
public class BirthdayEditScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "BirthdayEditScreen";
    }
}
