/*
 * Builds and shows a notice popup at the top of the activity window from a parameter map. The
 * callback, popup, container and auto-close duration are kept in the shared FloatingPopup holder.
 * Icon, text, button and color keys are applied only when non-empty, and the icon and button views
 * are made visible only when their keys are set. A popup the holder already shows is dismissed
 * before the new one replaces it, and with auto_close set, message 1001 is posted to the holder's
 * handler after the duration.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Callback;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public class ShowPopupFunction implements Function1 {
    public final FloatingPopup popupHolder;
    public final Context context;
    public final HashMap params;
    public final Callback callback;


    public ShowPopupFunction(FloatingPopup popupHolder,
            Context context,
            HashMap params,
            Callback callback) {

        this.popupHolder = popupHolder;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object arg) {
        View anchor = (View) arg;
        popupHolder.callback = this.callback;
        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        AppLogger.log("PopupWindow", StringHelper.createBuilderFrom("show-params:")
                .append(params.toString()).toString());
        String iconUrl = (String) params.get("icon_url");
        String messageText = (String) params.get("text");
        String buttonText = (String) params.get("btn_text");
        String popupBackgroundColor = (String) params.get("bg_color");
        String textColor = (String) params.get("text_color");
        String buttonBackgroundColor = (String) params.get("btn_bg_color");
        String buttonTextColor = (String) params.get("btn_text_color");
        // Unboxing makes auto_close and duration required: a missing key throws
        // NullPointerException even when auto-close is off.
        boolean autoClose = (Boolean) params.get("auto_close");
        double duration = (Double) params.get("duration");
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_notice_hi, null);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView iconImageView = (ImageView) popupView.findViewById(R.id.notice_hi_head_iv);
            iconImageView.setVisibility(View.VISIBLE);
            // Glide.with rejects a destroyed activity, so in that case the icon view is shown but
            // nothing is loaded into it.
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(iconUrl).apply(RequestOptions.circleCropTransform()).into(iconImageView);
            }
        }

        if (!TextUtils.isEmpty(messageText)) {
            TextView messageTextView = (TextView) popupView.findViewById(R.id.notice_hi_text_tv);
            messageTextView.setText(messageText);
            if (!TextUtils.isEmpty(textColor)) {
                // Color.parseColor throws IllegalArgumentException on a malformed value such as
                // "#12345", and the same holds for the other color keys.
                messageTextView.setTextColor(Color.parseColor(textColor));
            }
        }

        if (!TextUtils.isEmpty(buttonText)) {
            TextView btnTextView = (TextView) popupView.findViewById(R.id.notice_hi_button_tv);
            btnTextView.setVisibility(View.VISIBLE);
            btnTextView.setText(buttonText);
            GradientDrawable btnGradientDrawable = new GradientDrawable();
            btnGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            btnGradientDrawable.setCornerRadius(CommonTools.dp2Px(15.0F));
            if (!TextUtils.isEmpty(buttonBackgroundColor)) {
                btnGradientDrawable.setColor(Color.parseColor(buttonBackgroundColor));
            } else {
                btnGradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            }

            btnTextView.setBackground(btnGradientDrawable);
            if (!TextUtils.isEmpty(buttonTextColor)) {
                btnTextView.setTextColor(Color.parseColor(buttonTextColor));
            }
        }

        if (autoClose) {
            // The double is truncated, e.g. 3000.7 becomes 3000, and later serves as the delay in
            // milliseconds.
            popupHolder.displayDuration = (int) duration;
        }

        popupHolder.container = (LinearLayout) popupView.findViewById(R.id.notice_hi_layout);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(CommonTools.dp2Px(8.0F));
        if (!TextUtils.isEmpty(popupBackgroundColor)) {
            backgroundDrawable.setColor(Color.parseColor(popupBackgroundColor));
        }

        popupHolder.container.setBackground(backgroundDrawable);
        popupHolder.container.setOnTouchListener(new SwipeTouchListener(popupHolder));
        PopupWindow previousPopup = popupHolder.popupWindow;
        // Dismissing the old popup and removing its pending 1001 message first keeps an earlier
        // auto-close from reaching the handler after the new popup is stored.
        if (previousPopup != null) {
            previousPopup.dismiss();
            popupHolder.handler.removeMessages(1001);
        }

        // The popup is full width with wrapped height.
        popupHolder.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentLayout = popupHolder.container;
        // The container slides from -200 px to its current offset over 300 ms, and the animation
        // starts before the window is shown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", new float[]{-200.0F, contentLayout.getTranslationY()});
        animator.setDuration(300L);
        animator.start();
        // The popup sits at the top edge of the window.
        popupHolder.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        if (autoClose) {
            // Message 1001 is posted after displayDuration ms, which is set above only when
            // auto_close is true.
            popupHolder.handler.sendEmptyMessageDelayed(1001, popupHolder.displayDuration);
        }

        return null;
    }
}
