/*
 * Click listener that forwards every click to its MessagePopupManager's retry, ignoring which view
 * was clicked.
 */
package unnamed;

import android.view.View;

public final class RetryClickListener2 implements View.OnClickListener {
    public final MessagePopupManager manager;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.manager.retry();
    }

    public RetryClickListener2(MessagePopupManager messagePopupManager) {
        this.manager = messagePopupManager;
    }
}
