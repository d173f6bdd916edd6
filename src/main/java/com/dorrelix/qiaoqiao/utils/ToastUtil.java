/*
 * Builds a long, top-positioned custom Toast from the notice layout with an optional round avatar
 * and text. It also offers static helpers that forward short messages to QQToastUtil. The
 * constructor inflates the view and tries to set a custom window animation on the toast's internal
 * objects by reflection, then installs the view, gravity and duration. setMessage, setDuration and
 * setGravity change that same toast and return the object for chaining before show.
 */
package com.dorrelix.qiaoqiao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.utils.QQToastUtil;
import com.dorrelix.qiaoqiao.base.vo.QQToast;

import java.lang.reflect.Field;

public class ToastUtil {

    /**
     * 自定义吐司
     */
    private int gravity;
    private int duration;
    private String msg;
    private int layoutId;
    private Toast mToast;
    /**
     * Set to this object at the end of the constructor; the setters return it for chaining.
     */
    private ToastUtil toastUtil;
    private Context context;

    public ToastUtil(Context context, String header, String text) {
        this.context = context;
        // A new instance field is still null here, so each ToastUtil creates its own Toast.
        if (null == mToast) {
            mToast = new Toast(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_hi_notice, null);
        ImageView header_iv = view.findViewById(R.id.notice_hi_head_iv);
        if (!TextUtils.isEmpty(header)) {
            Glide.with(context).load(header)
                    .apply(RequestOptions.circleCropTransform())
                    .into(header_iv);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textTv = view.findViewById(R.id.notice_hi_text_tv);
            textTv.setText(text);
        }
        try {
            Object mTN;
            // mTN, mNextView and mParams are private fields inside Toast, read by reflection. If
            // any is missing or inaccessible the exception is caught and only a debug line is
            // logged, leaving the default animation.
            mTN = getField(mToast, "mTN");
            if (mTN != null) {
                Field mNextViewField = mTN.getClass().getDeclaredField("mNextView");
                mNextViewField.setAccessible(true);
                mNextViewField.set(mTN, mToast.getView());
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // windowAnimations takes a style resource; this swaps in toast_anim_style for
                    // the show and hide transitions.
                    params.windowAnimations = R.style.toast_anim_style;
                }
            }
        } catch (Exception e) {
            LogTool.d("ToastUtil", "Toast windowAnimations setting failed");
        }
        mToast.setView(view);
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        toastUtil = this;
    }

    /**
     * 用于get各种变量
     *
     * @param object    对应的object
     * @param fieldName 要获得的变量的名称
     * @return 返回值，通过强制转换来转变object
     */
    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {

        // getDeclaredField looks only in the object's own class, not in its superclasses.
        Field field = object.getClass().getDeclaredField(fieldName);

        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }

        return null;
    }

    public ToastUtil setMessage(String msg) {
        // Reads the text view from the toast's current view, so it relies on the constructor
        // having set the notice layout.
        TextView textTv = toastUtil.mToast.getView().findViewById(R.id.notice_hi_text_tv);
        textTv.setText(msg);
        return toastUtil;
    }

    public ToastUtil setDuration(int duration) {
        toastUtil.mToast.setDuration(duration);
        return toastUtil;
    }

    public ToastUtil setGravity(int gravity) {
        toastUtil.mToast.setGravity(gravity, 0, 0);
        return toastUtil;
    }

    public void show() {
        mToast.show();

    }

    /**
     * A null context is ignored; otherwise the text is wrapped as a short QQToast.
     */
    public static void showShortMsg(Context context, String s) {
        if (context == null) {
            return;
        }

        QQToast toastMessage = QQToast.simpleShort(s);
        QQToastUtil.showMessage(context, toastMessage);
    }

    public static void showShortMsg(Context context, int messageId) {
        if (context == null) {
            return;
        }
        // Resolves the string resource through the context before wrapping it.
        QQToast toastMessage = QQToast.simpleShort(context.getString(messageId));
        QQToastUtil.showMessage(context, toastMessage);

    }

    public static void showMessage(Context context, QQToast toastMessage) {
        QQToastUtil.showMessage(context, toastMessage);

    }
}
