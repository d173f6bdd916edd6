package unnamed;

import android.view.View;

/**
 * "不再联系" in the chat menu: closes the menu. What else it does is not in the first commit (no
 * call for it is named anywhere).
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
