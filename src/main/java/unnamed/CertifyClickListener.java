/*
 * Click handler that asks its QQMineFragment to navigate to the screen named "CertifyHomeScreen",
 * ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

public final class CertifyClickListener implements View.OnClickListener {

    public final QQMineFragment fragment;

    public final void onClick(View view) {
        this.fragment.navigateToScreen("CertifyHomeScreen");
    }

    public CertifyClickListener(QQMineFragment qQMineFragment) {
        this.fragment = qQMineFragment;
    }
}
