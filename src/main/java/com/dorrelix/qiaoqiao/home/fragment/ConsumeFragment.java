/*
 * A React Native screen host: it names its screen "ConsumeScreen" and leaves view creation to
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

public class ConsumeFragment extends BaseRNFragment {

    @Override
    public String getScreenName() {
        // The screen name BaseRNFragment uses for this fragment.
        return "ConsumeScreen";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
