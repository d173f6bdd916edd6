package unnamed;

import android.view.View;

/**
 * "不再联系" in the chat menu. Only closes the menu.
 */
public final class PopupTargetActionListener implements View.OnClickListener {
    public final HomeMessagePopup popup;

    public PopupTargetActionListener(HomeMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.hidePopup();
    }
}
