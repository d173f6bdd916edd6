/*
 * Shows one notice banner at the top of the screen as a PopupWindow that slides in. It slides out
 * after a delay, on an upward swipe or on a tap. One shared instance holds the current window, its
 * layout, the delay and the callback, and each show dismisses any previous window and clears its
 * pending messages before building a new one. The Handler drives closing: message 1001 starts the
 * exit slide, which queues 1002 to dismiss the window 500 ms later. The map-based show styles
 * icon, text and button from string entries and invokes the callback on a tap.
 */
package com.dorrelix.qiaoqiao.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Callback;
import com.dorrelix.qiaoqiao.R;

import java.util.HashMap;

public class SayHiPopupWindow {
    private PopupWindow popupWindow = null;
    /**
     * Created lazily by getInstance with no locking.
     */
    private static SayHiPopupWindow instance;

    private LinearLayout layout;
    private boolean isAutoClose = true; // 是否自动关闭
    /**
     * Milliseconds. The map-based show overwrites it when auto_close is true, and the new value
     * persists for later calls of the one-argument show.
     */
    private int delayTime = 3000; // 延迟关闭时间(自动关闭时有意义)
    private boolean isClickable = true; // 是否可被点击
    private Callback callback;

    private SayHiPopupWindow() {
    }

    public static SayHiPopupWindow getInstance() {
        if (instance == null) {
            instance = new SayHiPopupWindow();
        }
        return instance;

    }

    /**
     * Touch-down and touch-up coordinates, compared in the banner's touch listener to tell a swipe
     * from a tap.
     */
    private float downX, upX, downY, upY;

    /**
     * enterAnimator reads layout, which this overload takes from its own inflated view.
     */
    public void show(Context context) {
        // The context must be an Activity; its decor view anchors the popup.
        Activity activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.toast_hi_notice, null);

        // Dismisses the previous banner and drops its pending exit and dismiss messages, so an
        // older timer cannot close the new banner.
        if (popupWindow != null) {
            popupWindow.dismiss();
            mHandle.removeMessages(1001);
            mHandle.removeMessages(1002);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layout = (LinearLayout) view.findViewById(R.id.notice_hi_layout);
        enterAnimator(layout);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // This overload always schedules the automatic close, using the current delayTime.
        mHandle.sendEmptyMessageDelayed(1001, delayTime);

    }

    public void show(Context context, HashMap<String, Object> map, Callback callback) {
        this.callback = callback;
        LogTool.e("PopupWindow", "show-params:" + map.toString());
        String iconUrl = (String) map.get("icon_url");
        String text = (String) map.get("text");
        String btnText = (String) map.get("btn_text");
        String boxColor = (String) map.get("bg_color");
        String textColor = (String) map.get("text_color");
        String btnBgColor = (String) map.get("btn_bg_color");
        String btnTextColor = (String) map.get("btn_text_color");
        // auto_close and duration are unboxed directly, so both keys must be present with Boolean
        // and Double values. duration is truncated to whole milliseconds, e.g. 2500.7 becomes
        // 2500.
        boolean isAuto = (Boolean) map.get("auto_close");
        double timeDelay = (Double) map.get("duration");
        Activity activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.toast_hi_notice, null);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView header = (ImageView) view.findViewById(R.id.notice_hi_head_iv);
            header.setVisibility(View.VISIBLE);
            // Glide is skipped for a destroyed activity, though the icon view is still made
            // visible.
            if (!activity.isDestroyed()) {
                Glide.with(activity)
                        .load(iconUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(header);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textTv = (TextView) view.findViewById(R.id.notice_hi_text_tv);
            textTv.setText(text);
            if (!TextUtils.isEmpty(textColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for text it cannot parse; the same holds for every
                // color entry below.
                textTv.setTextColor(Color.parseColor(textColor));
            }
        }
        if (!TextUtils.isEmpty(btnText)) {
            TextView buttonTv = (TextView) view.findViewById(R.id.notice_hi_button_tv);
            buttonTv.setVisibility(View.VISIBLE);
            buttonTv.setText(btnText);
            GradientDrawable drawable = new GradientDrawable();//创建drawable
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(CommonTools.dp2Px(15f));
            if (!TextUtils.isEmpty(btnBgColor)) {
                drawable.setColor(Color.parseColor(btnBgColor));
            } else {
                // Without btn_bg_color the button background defaults to white.
                drawable.setColor(Color.parseColor("#FFFFFF"));
            }
            buttonTv.setBackground(drawable);
            if (!TextUtils.isEmpty(btnTextColor)) {
                buttonTv.setTextColor(Color.parseColor(btnTextColor));
            }
        }
        if (isAuto) {
            delayTime = (int) timeDelay;
        }
        layout = (LinearLayout) view.findViewById(R.id.notice_hi_layout);

        GradientDrawable colorDrawable = new GradientDrawable();//创建drawable
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        colorDrawable.setCornerRadius(CommonTools.dp2Px(8f));
        // Without bg_color the rounded drawable keeps its default fill.
        if (!TextUtils.isEmpty(boxColor)) {
            colorDrawable.setColor(Color.parseColor(boxColor));
        }
        layout.setBackground(colorDrawable);
        layout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    upY = event.getY();
                    upX = event.getX();
                    // Y grows downward, so down minus up above 50 px is an upward swipe, which
                    // starts the exit slide.
                    if (downY - upY > 50) {
                        exitAnimator(layout);
                    }
                    // Movement under 5 px on both axes counts as a tap. An upward swipe of 5 to 50
                    // px or any downward drag does nothing.
                    if (Math.abs(upY - downY) < 5 && Math.abs(upX - downX) < 5) {
                        click();
                    }
                    break;
            }
            // Returning true consumes the gesture so that ACTION_UP also reaches this listener.
            return true;
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
            mHandle.removeMessages(1001);
            mHandle.removeMessages(1002);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        enterAnimator(layout);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // With auto_close false no timer is queued, so the banner stays until it is swiped or
        // tapped.
        if (isAuto) {
            mHandle.sendEmptyMessageDelayed(1001, delayTime);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * messages run on that thread.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 starts the exit slide only while a window exists; 1002 dismisses the window.
            if (msg.what == 1001) {
                if (popupWindow != null) {
                    exitAnimator(layout);
                }
            } else if (msg.what == 1002) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * A tap closes the banner and runs the callback at most once, since the callback is cleared
     * after it is invoked.
     */
    private void click() {
        mHandle.sendEmptyMessage(1001);
        if (instance.callback != null) {
            instance.callback.invoke();
            instance.callback = null;
        }
    }

    private void enterAnimator(View view) {
        // Slides from 200 px above the view's current translation over 300 ms.
        ObjectAnimator buttonTopTrans = ObjectAnimator.ofFloat(view,
                "translationY", -200, view.getTranslationY());
        buttonTopTrans.setDuration(300);
        buttonTopTrans.start();
    }

    private void exitAnimator(View view) {
        ObjectAnimator exitTrans = ObjectAnimator.ofFloat(view,
                "translationY", view.getTranslationY(), -200);
        exitTrans.setDuration(300);
        exitTrans.start();

        // Dismissal waits 500 ms, so the 300 ms slide finishes first.
        mHandle.sendEmptyMessageDelayed(1002, 500);
    }
}
