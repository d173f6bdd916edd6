/*
 * Sets a prepared BitmapDrawable as an ImageView's background when run, so the assignment can be
 * posted to the thread that owns the view.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class BackgroundSetter implements Runnable
{
    public final ImageView view;
    public final BitmapDrawable drawable;
    
    public BackgroundSetter(final ImageView view, final BitmapDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }
    
    @Override
    public final void run() {
        view.setBackground(drawable);
    }
}
