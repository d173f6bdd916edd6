/*
 * Like the recharge page, this fragment leaves creating its view to BaseRNFragment. It only
 * supplies the screen name "TagScreen" through getScreenName, which selects what the base class
 * renders.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseRNFragment;

/*
 * 标签广场.
 */
public class TagSquareFragment extends BaseRNFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "TagScreen";
    }
}
