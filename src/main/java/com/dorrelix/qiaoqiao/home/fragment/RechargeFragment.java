/*
 * Shows a screen rendered by BaseRNFragment, chosen by the name "RechargeScreen" that
 * getScreenName returns. Creating the view is left entirely to the base class.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNFragment;

public class RechargeFragment extends BaseRNFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "RechargeScreen";
    }
}
