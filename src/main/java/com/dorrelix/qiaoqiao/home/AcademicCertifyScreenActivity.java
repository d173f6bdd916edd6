package com.dorrelix.qiaoqiao.home;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "AcademicCertifyScreen", opened by the route of the same name.
 */
public class AcademicCertifyScreenActivity extends BaseRNActivity {

    @Override
    public String getScreenName() {
        return "AcademicCertifyScreen";
    }
}
