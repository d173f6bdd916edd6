package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Gives ViewScrollListener the view it hides while the list scrolls (the new-publish button). */
public final class ScrollTargetListener implements Function0<View> {
    public final View target;

    public ScrollTargetListener(View target) {
        this.target = target;
    }

    @Override
    public View invoke() {
        return target;
    }
}
