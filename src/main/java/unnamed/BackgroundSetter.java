package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorrelix.qiaoqiao.rnUtils.VideoViewManager;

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
        final int typeDefault = VideoViewManager.TYPE_DEFAULT;
        view.setBackground(drawable);
    }
}
