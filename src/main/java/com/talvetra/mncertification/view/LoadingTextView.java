/*
 * TextView that cycles a status string through one, two and three trailing dots, one step every
 * mRepeatDuring milliseconds after loading() is called.
 */
package com.talvetra.mncertification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetra.mncertification.R;

public class LoadingTextView extends TextView {
    private int mLoadingIndex;
    private String[] mDots = new String[]{"%s.", "%s..", "%s..."};

    private int mRepeatDuring = 1000;

    public LoadingTextView(Context context) {
        super(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Takes effect at the next scheduled tick.
     */
    public void setRepeatRate(int repeatDuring) {
        mRepeatDuring = repeatDuring;
    }


    public void loading() {
        // The index modulo 3 picks the pattern; index 4 selects "%s..".
        setText(String.format(mDots[mLoadingIndex % 3], getResources().getString(R.string.tip_detect_success_auth)));
        mLoadingIndex++;
        // Each tick posts the next one, so a single call keeps the cycle running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading();
            }
        }, mRepeatDuring);
    }


    private void init() {
    }
}
