package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/** "举报" in the chat menu: opens the React report screen for the chat's user, then closes the menu. */
public final class PopupTargetClickListener implements View.OnClickListener {
    public final HomeMessagePopup popup;

    public PopupTargetClickListener(HomeMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        WritableMap params = Arguments.createMap();
        params.putString("target_id", popup.targetId);
        CommonUtils.openScreen(popup.messageActivity.reactContext, "UserReport", params);
        popup.hidePopup();
    }
}
