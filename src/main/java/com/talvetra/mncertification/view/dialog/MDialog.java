/*
 * A confirm-or-cancel AlertDialog whose message and both button labels come from string resources
 * at construction, with both button texts tinted each time the dialog is shown. Callers attach
 * handlers through chainable setters, and each button forwards its click to whichever handler is
 * stored when the click happens.
 */
package com.talvetra.mncertification.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.talvetra.mncertification.R;

public class MDialog extends AlertDialog {

    /**
     * Either listener may stay null, and a click then does nothing beyond the dialog's usual
     * dismissal.
     */
    private OnClickListener mOnSureListener;
    private OnClickListener mOnCancelListener;

    public MDialog setOnSureListener(OnClickListener mOnSureListener) {
        this.mOnSureListener = mOnSureListener;
        return this;
    }

    public MDialog setOnCancelListener(OnClickListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
        return this;
    }

    public MDialog(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons can only be fetched once the dialog is created, so the tint is
                // applied in onShow rather than in the constructor.
                getButton(BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialog_bt));
                getButton(BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.dialog_bt));
            }
        });
        setMessage(context.getText(R.string.tip_detect_make_sure_exit));
        setButton(BUTTON_NEGATIVE, context.getText(R.string.tip_detect_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time, so a listener set after construction still
                // takes effect.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(dialog, which);
                }
            }
        });
        setButton(BUTTON_POSITIVE, context.getText(R.string.tip_detect_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnSureListener != null) {
                    mOnSureListener.onClick(dialog, which);
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained like the other setters.
     */
    public MDialog onDissmiss(OnDismissListener onDissmissListener) {
        setOnDismissListener(onDissmissListener);
        return this;
    }
}
