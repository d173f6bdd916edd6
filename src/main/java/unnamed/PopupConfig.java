/*
 * Mutable bundle of popup settings for text, colors, drawables, size, placement and the Context
 * used to build it. The constructor sets width and height to WRAP_CONTENT and offsets and margins
 * to 0. The remaining fields keep Java defaults (0 or null) until a caller assigns them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class PopupConfig
{
    public ColorStateList textColor;
    public Drawable backgroundDrawable;
    public Drawable arrowDrawable;
    public int textSize;
    public int width;
    public int height;
    public int gravity;
    public int xOffset;
    public int yOffset;
    public int horizontalMargin;
    public int verticalMargin;
    public String text;
    public Context context;
    
    public PopupConfig(final Context context) {
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.xOffset = 0;
        this.yOffset = 0;
        this.horizontalMargin = 0;
        this.verticalMargin = 0;
        this.context = context;
    }
}
