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
        PublishTimelineActivity activity2 = this.activity;
        View view2 = this.view;
        RelativeLayout.LayoutParams layoutParams2 = this.layoutParams;
        Rect rect = new Rect();
        view2.getWindowVisibleDisplayFrame(rect);
        // Height hidden below the visible frame. For example, a root of 2000 with a frame from 0
        // to 1200 gives 800.
        int rootViewHeight = view2.getRootView().getHeight() - (rect.bottom - rect.top);
        // mediaLimit keeps the last measured difference, so only changes are handled.
        if (rootViewHeight != activity2.mediaLimit) {
            // a height difference above 250 is taken as the soft keyboard being shown
            if (rootViewHeight > 250) {
                // The margin is the keyboard height: the difference less the one without keyboard.
                // For example, 863 after a resting 63 gives 800, and 963 after 863 gives 900.
                layoutParams2.setMargins(0, 0, 0, rootViewHeight - restingHeight);
                activity2.panelVisible = true;
                activity2.toggleStickerPanel();
            } else {
                restingHeight = rootViewHeight;
                layoutParams2.setMargins(0, 0, 0, 0);
            }
            activity2.mediaContainer.setLayoutParams(layoutParams2);
            // Stored after the margin is applied so that the next layout compares against this
            // value.
            activity2.mediaLimit = rootViewHeight;
        }
    }

    public KeyboardLayoutListener(PublishTimelineActivity publishTimelineActivity, View view2, RelativeLayout.LayoutParams layoutParams2) {
        this.activity = publishTimelineActivity;
        this.view = view2;
        this.layoutParams = layoutParams2;
    }
}
