/*
 * Shows the purchase modal on the given activity whenever the observed LiveData emits, ignoring
 * the emitted value itself.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.BaseActivity;

public final class ActivityObserver implements Observer {
    public final BaseActivity activity;

    public ActivityObserver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * The emitted value is not read, so every emission, including a repeated or null value,
     * triggers the modal.
     */
    @Override
    public final void onChanged(Object obj) {
        this.activity.showPurchaseModal();
    }
}
