/*
 * Keeps the cursor out of a fixed leading part as long as fixText by moving any selection that
 * starts inside it to the end of the text.
 */
package com.dorrelix.qiaoqiao.cview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class FixedEditText extends EditText {

    public FixedEditText(Context context) {
        super(context);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String fixText;

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        int fixedLength = fixText != null ? fixText.length() : 0;
        // E.g. with fixText of length 3, a tap at 1 moves the cursor to the end, and this call
        // reports a caret at 3.
        if (selStart < fixedLength) {
            if (selStart < fixedLength) {
                selStart = fixedLength;
            }
            if (getText().toString().length() != 0) {
                setSelection(getText().toString().length());
            }
            selEnd = selStart;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setFixText(String fixText) {
        this.fixText = TextUtils.isEmpty(fixText) ? "" : fixText;
    }
}
