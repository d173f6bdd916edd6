/*
 * Click listener that sends the fragment to the screen named ProfileEditStepScreen, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

public final class QQMineFragmentClickListener implements View.OnClickListener {
    public final QQMineFragment fragment;

    public QQMineFragmentClickListener(QQMineFragment qQMineFragment) {
        this.fragment = qQMineFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.navigateToScreen("ProfileEditStepScreen");
    }
}
