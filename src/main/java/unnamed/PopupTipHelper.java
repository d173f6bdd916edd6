/*
 * Shows a short tip banner at the top of an activity window and hides it on a timer. showPopup
 * inflates the layout, replaces any banner already showing, plays a one-second slide-and-fade-in
 * and posts message 1001. The handler then plays a 300 ms slide-and-fade-out and sends message
 * 1002, which dismisses the window. The Handler binds to the constructing thread's Looper, so the
 * helper must be created on a thread that has one.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.utils.CommonTools;

public class PopupTipHelper {

    public TextView tipView;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // The null check keeps a 1001 message from animating when no window exists.
                    if (popupWindow != null) {
                        simpleTranslateUp(tipView);
                        handler.sendEmptyMessageDelayed(1002, 300L);
                    }
                    break;
                case 1002:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public static PopupTipHelper instance;

    public PopupWindow popupWindow = null;

    @SuppressLint("ClickableViewAccessibility")
    public void showPopup(Context context) {
        // The cast needs an Activity context; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_change_tip, null);

        tipView = popupView.findViewById(R.id.changeTip);
        // Dismissing the old window and clearing both pending messages keeps an earlier timer from
        // closing the new banner early.
        if (popupWindow != null){
            popupWindow.dismiss();
            handler.removeMessages(1001);
            handler.removeMessages(1002);
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        simpleTranslateDown(tipView);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Example timeline: the slide-in runs from 0 to 1000 ms, 1001 fires at 1000 ms, the
        // slide-out ends at 1300 ms, and 1002 dismisses the window at about 1300 ms.
        handler.sendEmptyMessageDelayed(1001, 1000L);
    }

    //隐藏上滑
    private void simpleTranslateUp(View view) {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        // Slides from the current offset up to -18 dp while fading out. Both animations run
        // together over 300 ms.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -CommonTools.dp2Px(18.0F));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animatorSet.setDuration(300);

        animatorSet.play(translation).with(alpha);  //两个动画同时开始
        animatorSet.start();
    }

    //弹出下滑
    private void simpleTranslateDown(View view) {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        // Starts from the view's current offset. A freshly inflated view sits at 0, so it moves to
        // -9 dp while fading in over 1000 ms.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -CommonTools.dp2Px(9.0F));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animatorSet.setDuration(1000);

        animatorSet.play(translation).with(alpha);  //两个动画同时开始
        animatorSet.start();
    }
}
