package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PublishTimelineActivity activity;
    public final View view;
    public final RelativeLayout.LayoutParams layoutParams;
    // the difference while no keyboard shows (status bar and the like)
    private int restingHeight;

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Height hidden below the visible frame. For example, a root of 2000 with a frame from 0
        // to 1200 gives 800.
        int hiddenHeight = view.getRootView().getHeight() - (rect.bottom - rect.top);
        // lastHiddenHeight keeps the last measured difference, so only changes are handled.
        if (hiddenHeight != activity.lastHiddenHeight) {
            // a height difference above 250 is taken as the soft keyboard being shown
            if (hiddenHeight > 250) {
                // The margin is the keyboard height: the difference less the one without keyboard.
                // For example, 863 after a resting 63 gives 800, and 963 after 863 gives 900.
                layoutParams.setMargins(0, 0, 0, hiddenHeight - restingHeight);
                activity.panelVisible = true;
                activity.toggleStickerPanel();
            } else {
                restingHeight = hiddenHeight;
                layoutParams.setMargins(0, 0, 0, 0);
            }
            activity.mediaContainer.setLayoutParams(layoutParams);
            // Stored after the margin is applied so that the next layout compares against this
            // value.
            activity.lastHiddenHeight = hiddenHeight;
        }
    }

    public KeyboardLayoutListener(PublishTimelineActivity activity, View view, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.view = view;
        this.layoutParams = layoutParams;
    }
}
