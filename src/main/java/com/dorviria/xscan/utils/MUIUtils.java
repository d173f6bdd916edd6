/*
 * Thin lookups of colors, pixel dimensions, strings and dp sizes from a Context's resources; each
 * delegates straight to an Android or AndroidX call.
 */
package com.dorviria.xscan.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public final class MUIUtils {
    private MUIUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** dp to pixels. */
    public static int getPixels(Context context, float dp) {
        // applyDimension returns a float and the cast truncates toward zero, so 1.5 dp at density
        // 2.625 gives 3.9375 and becomes 3 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }
}
