package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

/** The signed-in user's info changed: the verification banner follows the new state. */
public final class ChangeUserInfoObserver implements Observer<Object> {
    public final QQMainFragment fragment;

    public ChangeUserInfoObserver(QQMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        fragment.updateVerificationBanner();
    }
}
