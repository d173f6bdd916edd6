/*
 * Shows a full-width modal dialog with a title, body text, an optional large-and-small subtitle or
 * remote image, button texts and a button style. The nested Builder collects these into a
 * BuilderParams holder, and onCreate applies them. Builder.build creates the dialog and hands
 * itself over through buildParams, so the values are read only when the dialog is first shown.
 * Each button click reports "confirm" or "cancel" to its React Native Callback, if one is set, and
 * then dismisses the dialog.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Callback;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class CommonDialog extends Dialog {

    /**
     * Value holder shared by the Builder and the dialog; an unset field stays null, or 0 for the
     * button type, which means the long button.
     */
    private static class BuilderParams {

        Context context;
        String title;
        String content;
        String subType;
        String subTitle;
        String image;
        String confirm;
        String cancel;
        int confirmBtntype; // 0:长按钮  1:短按钮

        Callback confirmCallback;
        Callback cancelCallback;

    }

    public static final class Builder {

        private BuilderParams mParams;

        public Builder(Context context) {
            mParams = new BuilderParams();
            mParams.context = context;
        }


        /**
         * The dialog keeps this Builder itself, not a copy, so setter calls made after build but
         * before the dialog is first shown still take effect.
         */
        public CommonDialog build() {
            final CommonDialog dialog = new CommonDialog(mParams.context);

            dialog.buildParams(this);

            return dialog;
        }

        public Builder setTitle(String title) {
            mParams.title = title;
            return this;
        }

        public Builder setContent(String content) {
            mParams.content = content;
            return this;
        }

        public Builder setSubType(String subType) {
            mParams.subType = subType;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            mParams.subTitle = subTitle;
            return this;
        }

        public Builder setImage(String image) {
            mParams.image = image;
            return this;
        }

        public Builder setConfirmBtnType(String type) {
            // Only the exact string "short_button" selects the short button (1); null or any other
            // string gives 0, the long button.
            mParams.confirmBtntype = "short_button".equals(type) ? 1 : 0;
            return this;
        }

        public Builder setConfirmBtnType(int type) {
            mParams.confirmBtntype = type;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mParams.confirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            mParams.cancel = cancel;
            return this;
        }

        public Builder setConfirmCallback(Callback callback) {
            mParams.confirmCallback = callback;
            return this;
        }

        public Builder setCancelCallback(Callback callback) {
            mParams.cancelCallback = callback;
            return this;
        }
    }

    private Builder builder = null;

    /**
     * Must run before the dialog is shown, because onCreate reads builder without a null check;
     * Builder.build calls it.
     */
    public void buildParams(Builder builder) {
        this.builder = builder;
    }

    public CommonDialog(Context context) {
        super(context, R.style.dialog_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps are both disabled, so the two buttons are the only way this
        // code closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        TextView title = findViewById(R.id.common_title_tv);
        ImageView image = findViewById(R.id.common_image_iv);
        TextView subTitle = findViewById(R.id.common_subtitle_tv);
        TextView content = findViewById(R.id.common_desc_tv);
        TextView confirmTv = findViewById(R.id.common_confirm_tv);
        TextView cancelTv = findViewById(R.id.common_cancel_tv);

        // subType picks at most one extra element: "sub_title" styles the subtitle and "image"
        // loads the image. An empty or unknown value leaves both views as the layout defines them.
        String subType = builder.mParams.subType;
        if (!TextUtils.isEmpty(subType)) {
            switch (subType) {
                case "sub_title":
                    String sub = builder.mParams.subTitle;
                    if (!TextUtils.isEmpty(sub)) {
                        // Text before the first '&' is drawn at 34dp and text after it at 12dp,
                        // with the '&' removed. For example, "99&min" shows "99min" with a 34dp
                        // span over 0..2 and a 12dp span over 2..5. A second '&' and everything
                        // after it are dropped, and a subtitle without '&' is never set on the
                        // view.
                        if (sub.contains("&")) {
                            // The -1 limit keeps trailing empty parts, so "5&" still yields an
                            // empty string at index 1 instead of throwing.
                            String largePart = sub.split("&", -1)[0];
                            String smallPart = sub.split("&", -1)[1];
                            subTitle.setVisibility(View.VISIBLE);
                            SpannableString spannableString = new SpannableString(largePart + smallPart);
                            spannableString.setSpan(new AbsoluteSizeSpan(CommonTools.dp2Px(34.0f)), 0, largePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(CommonTools.dp2Px(12.0f)), largePart.length(), (largePart + smallPart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            subTitle.setText(spannableString);
                        }
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                    break;
                case "image":
                    String imageStr = builder.mParams.image;
                    if (!TextUtils.isEmpty(imageStr)) {
                        image.setVisibility(View.VISIBLE);
                        Glide.with(builder.mParams.context).load(imageStr).into(image);
                    }
                    break;
            }
        }

        title.setText(builder.mParams.title);
        content.setText(builder.mParams.content);
        confirmTv.setText(builder.mParams.confirm);

        // The short style casts the confirm button's layout params to LinearLayout.LayoutParams,
        // so its parent must be a LinearLayout. The width becomes wrap-content, and 50dp by 15dp
        // padding sets the size.
        if (builder.mParams.confirmBtntype == 1) {
            LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams) confirmTv.getLayoutParams();
            confirmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            confirmTv.setLayoutParams(confirmParams);
            confirmTv.setPadding(CommonTools.dp2Px(50.0f), CommonTools.dp2Px(15.0f), CommonTools.dp2Px(50.0f), CommonTools.dp2Px(15.0f));
        }

        // The callback fires only when set and before dismiss; the dialog is dismissed either way.
        confirmTv.setOnClickListener(v -> {
            if (builder.mParams.confirmCallback != null) {
                builder.mParams.confirmCallback.invoke("confirm");
            }
            dismiss();
        });

        // A null or empty cancel text hides the cancel button, leaving only confirm.
        setTextViewStatus(cancelTv, builder.mParams.cancel);
        cancelTv.setOnClickListener(v -> {
            if (builder.mParams.cancelCallback != null) {
                builder.mParams.cancelCallback.invoke("cancel");
            }
            dismiss();
        });
    }
    /**
     * A non-empty text is shown on a visible view; otherwise the view is set to GONE so it takes
     * no layout space.
     */
    private void setTextViewStatus(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(str);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
