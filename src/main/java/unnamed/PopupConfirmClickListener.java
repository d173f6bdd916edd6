/*
 * Click handler that hands the tap to ProfilePopupManager.dismissWithAnimation, which carries out
 * the closing.
 */
package unnamed;

import android.view.View;

/** The popup's cancel entry closes it. */
public final class PopupConfirmClickListener implements View.OnClickListener {
    public final ProfilePopupManager manager;

    public PopupConfirmClickListener(ProfilePopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissWithAnimation();
    }
}
