/*
 * Shows the dialog_date_male layout, and in onCreate gives its continue view a click listener that
 * takes this dialog; nothing else is set up.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.os.Bundle;
import android.view.View;

import com.dorrelix.qiaoqiao.R;

import unnamed.DateMaleClickListener;

public class DateMaleDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_male;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View tvIknow = findViewById(R.id.date_male_continue_tv);
        tvIknow.setOnClickListener(new DateMaleClickListener(this));
    }

    protected DateMaleDialog() {
        super(null);
    }
}
