/*
 * Lets the user pick up to three of nine text items and then confirm. onCreate wires a cancel
 * view, each item and the confirm view to listeners that take this dialog, then creates the
 * selection list. toggleSelection changes an item's selected state, text color and list membership
 * together, so the views and selectedItems stay in step.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.vo.QQToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmClickListener;
import unnamed.DateFemaleRunningClickListener;
import unnamed.DialogDismissClickListener2;
import unnamed.DiningClickListener;
import unnamed.DrinkClickListener;
import unnamed.ExhibitionClickListener;
import unnamed.LowTeaClickListener;
import unnamed.MovieClickListener;
import unnamed.OtherClickListener;
import unnamed.ParkClickListener;
import unnamed.SelectionItemClickListener;

public class DateFemaleDialog extends BaseDialog {

    /**
     * Values of the selected items in the order they were picked; null until onCreate runs, and
     * toggleSelection keeps it at three entries or fewer.
     */
    public List<String> selectedItems;

    /**
     * Needs onCreate to have run, because it reads selectedItems, and view must be a TextView or
     * the cast throws. A selected view is cleared and one matching value is removed. An unselected
     * view is added only while fewer than three are chosen; with three picked, a fourth tap shows
     * a toast and changes nothing.
     */
    public final void toggleSelection(View view, String value) {
        TextView item = (TextView) view;
        if (view.isSelected()) {
            view.setSelected(false);
            item.setTextColor(Color.parseColor("#424242"));
            selectedItems.remove(value);
        } else {
            if (selectedItems.size() >= 3) {
                QQToast.simpleShort("最多只能选择3个");
                return;
            }
            view.setSelected(true);
            item.setTextColor(Color.WHITE);
            selectedItems.add(value);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_female;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvClose = findViewById(R.id.date_female_cancel_tv);
        tvClose.setOnClickListener(new DialogDismissClickListener2(this));
        TextView tvHint = findViewById(R.id.date_female_title_tv);
        TextView tvConfirm = findViewById(R.id.date_female_initiate_tv);
        TextView item1 = findViewById(R.id.item_date_topic_female_tv1);
        TextView item2 = findViewById(R.id.item_date_topic_female_tv2);
        TextView item3 = findViewById(R.id.item_date_topic_female_tv3);
        TextView item4 = findViewById(R.id.item_date_topic_female_tv4);
        TextView item5 = findViewById(R.id.item_date_topic_female_tv5);
        TextView item6 = findViewById(R.id.item_date_topic_female_tv6);
        TextView item7 = findViewById(R.id.item_date_topic_female_tv7);
        TextView item8 = findViewById(R.id.item_date_topic_female_tv8);
        TextView item9 = findViewById(R.id.item_date_topic_female_tv9);

        item1.setOnClickListener(new LowTeaClickListener(this));
        item2.setOnClickListener(new DiningClickListener(this));
        item3.setOnClickListener(new MovieClickListener(this));
        item4.setOnClickListener(new DateFemaleRunningClickListener(this));
        item5.setOnClickListener(new DrinkClickListener(this));
        item6.setOnClickListener(new ParkClickListener(this));
        item7.setOnClickListener(new SelectionItemClickListener(this));
        item8.setOnClickListener(new ExhibitionClickListener(this));
        item9.setOnClickListener(new OtherClickListener(this));

        tvConfirm.setOnClickListener(new ConfirmClickListener(this));

        // Created after the listeners are set. Click events reach them on the main thread only
        // after onCreate returns, so the list exists before any of them runs.
        selectedItems = new ArrayList<>();
    }

    protected DateFemaleDialog() {
        super(null);
    }
}
