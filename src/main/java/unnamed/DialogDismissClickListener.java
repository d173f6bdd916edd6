/*
 * Click listener that hides the held MessagePopupManager's popup by calling dismissPopup on every
 * click.
 */
package unnamed;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final MessagePopupManager target;

    @Override public final void onClick(View view) {
        this.target.dismissPopup();
    }

    public DialogDismissClickListener(MessagePopupManager target) {
        this.target = target;
    }
}
