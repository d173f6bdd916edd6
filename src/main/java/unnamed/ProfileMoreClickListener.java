/*
 * Click handler for the profile "more" button: it fills the shared ProfilePopupManager with the
 * current user and activity, builds a full-screen popup, slides its content up and wires the
 * popup's three click targets.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
        // The manager is created lazily on the first click and reused afterwards; each click
        // overwrites its userId, activity, popupWindow and container, so it only reflects the
        // latest popup.
        if (ProfilePopupManager.instance == null) {
            ProfilePopupManager.instance = new ProfilePopupManager();
        }
        ProfilePopupManager manager = ProfilePopupManager.instance;
        Objects.requireNonNull(manager);
        manager.userId = activity.userId;
        manager.activity = activity;
        // Inflated with a null parent, so the root's XML layout params are not used; the popup's
        // size comes from the PopupWindow arguments below.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.cq_profile_popup_layout, null);
        // MATCH_PARENT in both directions; with clipping off, the popup may extend past the screen
        // edges.
        manager.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        manager.popupWindow.setClippingEnabled(false);
        ConstraintLayout constraintLayout = (ConstraintLayout) popupView.findViewById(R.id.container);
        manager.container = constraintLayout;
        // Animates the container from 240 dp below its current position back to that position,
        // taking 300 ms; the end value is read before the animation starts, so it is the resting
        // offset.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(constraintLayout, "translationY", CommonTools.dp2Px(240.0f), manager.container.getTranslationY());
        slideUp.setDuration(300L);
        slideUp.start();
        // Showing at 0,0 with Gravity.TOP on the decor view anchors the popup to the top of the
        // activity window.
        manager.popupWindow.showAtLocation(manager.activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // The root view, the edit label and the delete label each get a listener holding the same
        // manager, which is how they reach the popup and user state set above.
        popupView.setOnClickListener(new ClickDelegate(manager));
        ((TextView) popupView.findViewById(R.id.edit)).setOnClickListener(new UserReportClickListener(manager));
        ((TextView) popupView.findViewById(R.id.delete)).setOnClickListener(new PopupConfirmClickListener(manager));
    }

    public ProfileMoreClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }
}
