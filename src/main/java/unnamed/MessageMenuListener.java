/*
 * Builds and shows the message menu popup for a MessageActivity. It loads the session type, user
 * id, user name and activity into the shared HomeMessagePopup, inflates the menu into a
 * full-window PopupWindow on the activity's decor view, and slides the panel up. Each menu entry
 * is then hidden or given a listener that holds the same popup, depending on the session type and
 * whether a user id is present.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.Objects;

public final class MessageMenuListener implements View.OnClickListener
{
    public final MessageActivity activity;
    
    public MessageMenuListener(final MessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        Objects.requireNonNull(activity);
        // Only a null check uses the getInstance result; all setup below goes through the static
        // instance field, so both must be the same object.
        final HomeMessagePopup current = HomeMessagePopup.getInstance();
        final String sessionType = activity.getAction();
        Objects.requireNonNull(current);
        final HomeMessagePopup popup = HomeMessagePopup.instance;
        popup.sessionType = sessionType;
        popup.targetId = activity.getUserId();
        popup.sessionData = activity.getUserName();
        // The stored activity later supplies the decor view the window is shown on.
        popup.messageActivity = activity;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.popwin_message_menu, null);
        // With MATCH_PARENT both ways the popup covers the window, so taps beside the panel reach
        // the root click listener set below.
        popup.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final LinearLayout panel = (LinearLayout) contentView.findViewById(R.id.menu_layout);
        popup.panel = panel;
        // Slide the menu panel up from below its resting position
        final ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY",
                new float[] { CommonTools.dp2Px(240.0f), panel.getTranslationY() });
        animator.setDuration(300L);
        animator.start();
        popup.popupWindow.showAtLocation(popup.messageActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        contentView.setOnClickListener(new PopupRootClickListener(popup));
        final TextView targetActionView = (TextView) contentView.findViewById(R.id.popwin_message_no_contact);
        // The no-contact entry shows only for sessions other than say_hi with a non-empty target
        // id; the say_hi check tolerates a null session type, but a null targetId throws.
        if (!"say_hi".equals(popup.sessionType) && !popup.targetId.equals("")) {
            targetActionView.setOnClickListener(new PopupTargetActionListener(popup));
        } else {
            targetActionView.setVisibility(View.GONE);
        }
        final TextView targetClickView = (TextView) contentView.findViewById(R.id.popwin_message_report);
        // The report entry depends only on the target id being non-empty.
        if (popup.targetId.equals("")) {
            targetClickView.setVisibility(View.GONE);
        } else {
            targetClickView.setOnClickListener(new PopupTargetClickListener(popup));
        }
        final TextView sessionActionView = (TextView) contentView.findViewById(R.id.popwin_message_clear_record);
        // Clear-record is hidden for say_hi sessions whatever the target id.
        if ("say_hi".equals(popup.sessionType)) {
            sessionActionView.setVisibility(View.GONE);
        } else {
            sessionActionView.setOnClickListener(new ClearChatClickListener(popup));
        }
        ((TextView) contentView.findViewById(R.id.popwin_message_cancel)).setOnClickListener(new PopupCancelClickListener(popup));
    }
}
