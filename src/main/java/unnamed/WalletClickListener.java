package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

/** The wallet row of the Mine page: opens the balance screen. */
public final class WalletClickListener implements View.OnClickListener {
    public final QQMineFragment fragment;

    public WalletClickListener(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateToScreen("MyBalanceScreen");
    }
}
