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

/**
 * Picker of nine date activities, with at most three selected at once.
 */
public class DateFemaleDialog extends BaseDialog {

    /**
     * Null until onCreate runs, so toggleSelection must only be called after that.
     */
    public List<String> selectedItems;

    /**
     * Each view's selected state and its value's membership in selectedItems must stay in step.
     * Remove and add rely on this to keep the list free of duplicates.
     */
    public final void toggleSelection(View view, String value) {
        TextView item = (TextView) view;
        if (view.isSelected()) {
            view.setSelected(false);
            item.setTextColor(Color.parseColor("#424242"));
            selectedItems.remove(value);
        } else {
            // Checked before any state changes, so when three are already chosen the view and the
            // list stay as they were. The toast text repeats the limit 3 and must change along
            // with it.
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

        TextView tvClose = findViewById(2131296492);
        tvClose.setOnClickListener(new DialogDismissClickListener2(this));
        TextView tvHint = findViewById(2131296495);
        TextView tvConfirm = findViewById(2131296494);
        TextView item1 = findViewById(2131296734);
        TextView item2 = findViewById(2131296735);
        TextView item3 = findViewById(2131296736);
        TextView item4 = findViewById(2131296737);
        TextView item5 = findViewById(2131296738);
        TextView item6 = findViewById(2131296739);
        TextView item7 = findViewById(2131296740);
        TextView item8 = findViewById(2131296741);
        TextView item9 = findViewById(2131296742);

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

        // Created after the listeners are attached. This works because clicks are delivered on the
        // main thread only after onCreate returns.
        selectedItems = new ArrayList<>();
    }

    protected DateFemaleDialog() {
        super(null);
    }
}
