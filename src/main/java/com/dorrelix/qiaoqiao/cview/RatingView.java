/*
 * Builds five star TextViews in code and keeps the choice as a count. Each star's click handler
 * calls select with that star's fixed index, which recolors every star and notifies the listener.
 * getSelectedNumber returns 0 until a star is tapped, and only a tap changes it.
 */
package com.dorrelix.qiaoqiao.cview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. Tapping the star at index i selects i + 1 stars (the stars up to it turn
 * yellow) and tells the listener the number selected and the index tapped.
 */
public class RatingView extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float selectedNumber, int index);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFC107");
    private static final int COLOR_OFF = Color.parseColor("#9E9E9E");

    private OnRatingChangeListener onRatingChangeListener;
    private float selectedNumber;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A final copy of i lets each click handler keep its own index, for example 2 for the
            // third star.
            final int index = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(30);
            star.setTextColor(COLOR_OFF);
            star.setPadding(12, 0, 12, 0);
            star.setOnClickListener(v -> select(index));
            addView(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public float getSelectedNumber() {
        return selectedNumber;
    }

    private void select(int index) {
        // Index 2 gives 3 stars; the loop below then colors children 0 to 2 on and 3 to 4 off.
        selectedNumber = index + 1;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i <= index ? COLOR_ON : COLOR_OFF);
        }
        // The listener is optional; with none set, a tap only recolors the stars.
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(selectedNumber, index);
        }
    }
}
