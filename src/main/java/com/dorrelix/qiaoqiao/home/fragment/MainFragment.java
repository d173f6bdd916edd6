/*
 * A React Native screen host for "HiScreen" that asks for its view to be held through a weak
 * reference.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import androidx.annotation.NonNull;

import com.dorrelix.qiaoqiao.BaseRNFragment;

import unnamed.ReferenceHolder;

public class MainFragment extends BaseRNFragment {

    @Override
    public String getScreenName() {
        return "HiScreen";
    }

    @NonNull
    @Override
    public ReferenceHolder.RefType getViewReferenceType() {
        return ReferenceHolder.RefType.WEAK;
    }
}
