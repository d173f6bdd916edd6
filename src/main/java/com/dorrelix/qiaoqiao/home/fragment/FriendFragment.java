package com.dorrelix.qiaoqiao.home.fragment;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.BaseRNFragment;

import unnamed.ReferenceHolder;

/**
 * The friends' timeline tab of the message tab (MessageTabFragment tab 1, "Timeline"): the React
 * screen "Timeline", as MainFragment hosts "HiScreen".
 */
public class FriendFragment extends BaseRNFragment {

    @Override
    public String getScreenName() {
        return "Timeline";
    }

    @NonNull
    @Override
    public ReferenceHolder.RefType getViewReferenceType() {
        return ReferenceHolder.RefType.WEAK;
    }
}
