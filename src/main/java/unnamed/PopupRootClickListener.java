package unnamed;

import android.view.View;

/** A tap outside the chat menu's panel: closes the menu. */
public final class PopupRootClickListener implements View.OnClickListener {
    public final HomeMessagePopup popup;

    public PopupRootClickListener(HomeMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.hidePopup();
    }
}
