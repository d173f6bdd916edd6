package com.dorrelix.qiaoqiao.home;

import android.widget.LinearLayout;

import com.dorrelix.qiaoqiao.BaseRNActivity;

/**
 * The React screen "LikePairScreen", opened by the route of the same name.
 */
public class BeckoningSuccessActivity extends BaseRNActivity {
    // Read by BeckoningAnimationListener and KeyboardScrollListener.
    public LinearLayout actionLayout;
    public int scrollOffset;

    @Override
    public String getScreenName() {
        return "LikePairScreen";
    }
}
