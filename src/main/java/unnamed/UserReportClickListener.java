/*
 * On click, asks the React Native side to navigate to the UserReport screen for the presenter's
 * user, then closes the popup with its animation.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.BaseActivity;

import java.util.Objects;

public final class UserReportClickListener implements View.OnClickListener {

    public final ProfilePopupManager presenter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null presenter fails here, before any event is sent.
        Objects.requireNonNull(presenter);
        WritableMap params = Arguments.createMap();
        WritableMap data = Arguments.createMap();
        data.putString("user_id", presenter.userId);
        data.putString("source", "profile");
        // The payload becomes {target: "UserReport", data: {user_id: presenter.userId, source:
        // "profile"}} and is sent as a "gotoScreen" event.
        params.putMap("data", data);
        params.putString("target", "UserReport");
        BaseActivity baseActivity = presenter.activity;
        baseActivity.sendEvent(baseActivity.reactContext, "gotoScreen", params);
        presenter.dismissWithAnimation();
    }

    public UserReportClickListener(ProfilePopupManager presenter) {
        this.presenter = presenter;
    }
}
