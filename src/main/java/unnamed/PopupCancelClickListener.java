/*
 * Click handler bound to the chat menu's cancel view; all it does is call the popup's hidePopup.
 */
package unnamed;

import android.view.View;

/** "取消" in the chat menu: closes it. */
public final class PopupCancelClickListener implements View.OnClickListener {
    public final HomeMessagePopup popup;

    public PopupCancelClickListener(HomeMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.hidePopup();
    }
}
