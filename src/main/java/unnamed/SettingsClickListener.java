package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

/** The settings icon of the Mine page: opens the settings screen. */
public final class SettingsClickListener implements View.OnClickListener {
    public final QQMineFragment fragment;

    public SettingsClickListener(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateToScreen("SettingScreen");
    }
}
