/*
 * Shows a modal, full-width confirmation dialog with a title, a message, a confirm button and an
 * optional cancel button, plus an optional top icon and a subtitle in two sizes. The caller
 * creates a Builder, fills its Params and calls build(), which hands the Builder to the dialog.
 * onCreate runs when the dialog is first shown and reads every Params field at that point, so
 * changes made after build() but before showing still apply. Clicks go to
 * DialogConfirmClickListener and CancelClickListener2, each given this dialog.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorrelix.qiaoqiao.base.R
import unnamed.CancelClickListener2
import unnamed.DialogConfirmClickListener
import unnamed.ScreenMetrics
import unnamed.loadImageDefault

class QQCommonDialog(context: Context) : Dialog(context, R.style.QQBase_DialogActivity) {
    /**
     * Must be assigned before onCreate runs, as build() does; a dialog constructed directly and
     * shown without it throws on first access.
     */
    lateinit var builder: Builder

    interface Callback2 {
        fun onClick(text: String)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither an outside tap nor the back key closes this dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.qqbase_dialog_common)

        val dialogWindow: Window = window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
        // Full width is applied after setContentView; a dim of 0.5 darkens the screen behind the
        // dialog at half strength.
        dialogWindow.setDimAmount(0.5f)

        val titleTv = findViewById<TextView>(R.id.common_title_tv)
        val imageIv = findViewById<ImageView>(R.id.common_image_iv)
        val subtitleTv = findViewById<TextView>(R.id.common_subtitle_tv)
        val descTv = findViewById<TextView>(R.id.common_desc_tv)
        val confirmTv = findViewById<TextView>(R.id.common_confirm_tv)
        val cancelTv = findViewById<TextView>(R.id.common_cancel_tv)
        val topIconIv = findViewById<ImageView>(R.id.common_top_icon)
        val params: Params = this.builder.params

        // Lets the message text scroll inside its own TextView.
        descTv.movementMethod = ScrollingMovementMethod.getInstance()

        val iconUrl = params.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            topIconIv.visibility = View.VISIBLE
            loadImageDefault(topIconIv, iconUrl, RequestOptions.placeholderOf(null).error(null))
        }
        // The URL and resource checks are independent; when both are set, the resource is applied
        // after the URL load has started.
        if (params.iconRes != 0) {
            topIconIv.visibility = View.VISIBLE
            topIconIv.setImageResource(params.iconRes)
        }
        if (!params.type.isNullOrEmpty()) {
            // Only "image" and "sub_title" are handled; any other value leaves the image and
            // subtitle views as the layout defines them.
            when (params.type) {
                "image" -> {
                    // No image url is ever provided, so this stays hidden
                    val imgUrl: String? = null
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imageIv.visibility = View.VISIBLE
                        Glide.with(params.context).load(imgUrl).into(imageIv)
                    }
                }
                "sub_title" -> {
                    val subtitle = params.subtitle
                    if (!subtitle.isNullOrEmpty()) {
                        // Text before the first & is drawn at 34dp, and text after it, up to any
                        // second &, at 12dp; anything after a second & is dropped. Example:
                        // "99&/month" shows "99/month", with "99" (0 to 2) large and "/month" (2
                        // to 8) small.
                        if (subtitle.contains("&")) {
                            val largePart = subtitle.split("&")[0]
                            val smallPart = subtitle.split("&")[1]
                            subtitleTv.visibility = View.VISIBLE
                            val stringSpan = SpannableString(largePart + smallPart)
                            stringSpan.setSpan(AbsoluteSizeSpan(ScreenMetrics.dpToPx(34f)), 0, largePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            stringSpan.setSpan(AbsoluteSizeSpan(ScreenMetrics.dpToPx(12f)), largePart.length, (largePart + smallPart).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            subtitleTv.text = stringSpan
                        } else {
                            subtitleTv.visibility = View.VISIBLE
                            subtitleTv.text = subtitle
                        }
                    } else {
                        subtitleTv.visibility = View.GONE
                    }
                }
            }
        }

        titleTv.text = params.title
        descTv.text = params.message
        confirmTv.text = params.confirmText
        // Style 1 shrinks the confirm button to its text plus 50dp side padding and 15dp vertical
        // padding; the cast requires the button's parent to be a LinearLayout.
        if (params.buttonStyle == 1) {
            val param = confirmTv.layoutParams as LinearLayout.LayoutParams
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT
            confirmTv.layoutParams = param
            val padding50 = ScreenMetrics.dpToPx(50f)
            val padding15 = ScreenMetrics.dpToPx(15f)
            confirmTv.setPadding(padding50, padding15, padding50, padding15)
        }
        confirmTv.setOnClickListener(DialogConfirmClickListener(this@QQCommonDialog))

        // A null or empty cancelText hides the cancel button; its click listener is attached
        // either way.
        if (!params.cancelText.isNullOrEmpty()) {
            if (cancelTv.visibility == View.GONE) {
                cancelTv.visibility = View.VISIBLE
            }
            cancelTv.text = params.cancelText
        } else {
            cancelTv.visibility = View.GONE
        }

        cancelTv.setOnClickListener(CancelClickListener2(this@QQCommonDialog))
    }

    class Builder constructor(context: Context) {
        /**
         * Shared with the built dialog by reference through builder, not copied.
         */
        @JvmField val params: Params = Params()
        init {
            params.context = context
        }

        fun build(): QQCommonDialog {
            val customDialog = QQCommonDialog(this.params.context)
            customDialog.builder = this
            return customDialog
        }
    }

    class Params {
        lateinit var context: Context
        @JvmField var title: String? = null
        @JvmField var message: String? = null
        var type: String? = null
        var subtitle: String? = null
        @JvmField var buttonStyle = 0
        @JvmField var confirmText: String? = null
        var cancelText: String? = null
        @JvmField var confirmListener: Callback2? = null
        @JvmField var cancelListener: Callback2? = null
        var iconUrl: String? = null
        var iconRes = 0
    }
}
