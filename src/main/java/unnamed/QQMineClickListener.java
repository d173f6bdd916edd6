/*
 * Click handler on the mine fragment that asks the fragment to navigate to the screen named
 * ProfileEditScreen.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

public final class QQMineClickListener implements View.OnClickListener {
    public final QQMineFragment fragment;

    public QQMineClickListener(QQMineFragment qQMineFragment) {
        this.fragment = qQMineFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.navigateToScreen("ProfileEditScreen");
    }
}
