package unnamed;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.Objects;

public final class ProfileMoreClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;

    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // The manager is created once. Each click overwrites its user id, activity, popup and
        // container, so it only refers to the latest popup.
        if (ProfilePopupManager.instance == null) {
            ProfilePopupManager.instance = new ProfilePopupManager();
        }
        ProfilePopupManager profilePopupManager = ProfilePopupManager.instance;
        String str = activity.userId;
        Objects.requireNonNull(profilePopupManager);
        ProfilePopupManager profilePopupManager2 = ProfilePopupManager.instance;
        profilePopupManager2.userId = str;
        profilePopupManager2.activity = activity;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.cq_profile_popup_layout, null);
        // -1 is MATCH_PARENT in both directions; with clipping off, the popup may extend past the
        // screen edges.
        profilePopupManager2.popupWindow = new PopupWindow(inflate, -1, -1);
        profilePopupManager2.popupWindow.setClippingEnabled(false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.container);
        profilePopupManager2.container = constraintLayout;
        // Slides the container up from 240dp below to its current offset over 300 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(constraintLayout, "translationY", CommonTools.dp2Px(240.0f), profilePopupManager2.container.getTranslationY());
        ofFloat.setDuration(300L);
        ofFloat.start();
        // 48 is Gravity.TOP. Showing at 0,0 on the decor view anchors the popup to the top of the
        // activity window.
        profilePopupManager2.popupWindow.showAtLocation(profilePopupManager2.activity.getWindow().getDecorView(), 48, 0, 0);
        inflate.setOnClickListener(new ClickDelegate(profilePopupManager2));
        ((TextView) inflate.findViewById(R.id.edit)).setOnClickListener(new UserReportClickListener(profilePopupManager2));
        ((TextView) inflate.findViewById(R.id.delete)).setOnClickListener(new PopupConfirmClickListener(profilePopupManager2));
    }

    public ProfileMoreClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }
}
