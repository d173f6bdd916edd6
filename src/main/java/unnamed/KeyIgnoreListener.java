/*
 * Key listener that never consumes key events.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class KeyIgnoreListener implements View.OnKeyListener {
    public static final KeyIgnoreListener INSTANCE = new KeyIgnoreListener();

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The static is read but does not affect the result.
        int position = PublishTimelineActivity.defaultPosition;
        // Returning false lets the view handle every key normally.
        return false;
    }
}
