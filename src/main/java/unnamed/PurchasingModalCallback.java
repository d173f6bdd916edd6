package unnamed;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.dorrelix.qiaoqiao.BaseActivity;

import kotlin.jvm.functions.Function1;

/**
 * Puts the purchase modal's root view over the whole window, on the decor view that
 * BaseActivity.destroyReactRoot removes it from.
 */
public final class PurchasingModalCallback implements Function1 {
    public final BaseActivity activity;

    public PurchasingModalCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        decorView.addView((ReactRootView) o, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return null;
    }
}
