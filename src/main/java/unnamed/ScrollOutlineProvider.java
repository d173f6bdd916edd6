package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;
import com.dorrelix.qiaoqiao.utils.CommonTools;

/**
 * The outline of the Mine page's scroll container: its top corners rounded by 20dp (the bottom
 * edge runs past the view, so the bottom corners stay square).
 */
public final class ScrollOutlineProvider extends ViewOutlineProvider {
    public final QQMineFragment fragment;

    public ScrollOutlineProvider(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int radius = CommonTools.dp2Px(20.0F);
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
    }
}
