/*
 * A React Native screen host that names its screen "EditBasicInfo" and otherwise relies on
 * BaseRNFragment, since onCreateView only forwards to the superclass.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNFragment;

public class EditBasicFragment extends BaseRNFragment {
    @Override
    public String getScreenName() {
        return "EditBasicInfo";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
