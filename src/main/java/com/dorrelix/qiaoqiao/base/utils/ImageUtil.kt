/*
 * Loads images into ImageViews and bitmaps through Glide, with Java-callable wrappers in
 * ImageUtil. Every ImageView variant ends early on a null view and funnels into a private
 * loadWith. loadWith starts a Glide request on the view, merges the given RequestOptions when
 * present, and targets the same view. The variants differ only in the options they build: circle
 * crop, center crop with rounded corners, or placeholder and error images. loadBitmap and
 * loadGifDrawableSync work from a Context instead and touch no view.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dorrelix.qiaoqiao.base.R
import com.dorrelix.qiaoqiao.base.widget.QQFutureDrawable

@JvmOverloads
fun ImageView?.load(url: String?, circleCrop: Boolean = true) {
    this ?: return

    // Passing null options keeps Glide's defaults, so circleCrop false applies no transform.
    loadWith(url, if (circleCrop) RequestOptions().circleCrop() else null)
}

fun ImageView?.load(res: Int, circleCrop: Boolean = true) {
    this ?: return

    loadWith(res, if (circleCrop) RequestOptions().circleCrop() else null)
}

fun ImageView?.loadCircle(url: String?, placeHolder: Drawable?) {
    this ?: return

    loadWith(url, RequestOptions().circleCrop().placeholder(placeHolder).error(placeHolder))
}

fun ImageView?.loadCircle(url: String?, placeHolderRes: Int) {
    this ?: return

    loadWith(url, RequestOptions().circleCrop().placeholder(placeHolderRes).error(placeHolderRes))
}

fun ImageView?.loadRoundCorners(url: String?, roundCornersRadiusInPx: Int, placeHolderRes: Int = R.drawable.qqbase_bg_roundrect_10dp_grey_1) {
    this ?: return

    // CenterCrop runs before RoundedCorners so the corners are cut on the cropped, visible area.
    loadWith(
        url, RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                roundCornersRadiusInPx
            )
        )
            .placeholder(placeHolderRes)
            .error(placeHolderRes)
    )
}

fun ImageView?.loadRoundCorners(url: String?, roundCornersRadiusInPx: Int, placeHolder: Drawable?, errorHolder: Drawable?) {
    this ?: return

    loadWith(url, RequestOptions().transform(
        CenterCrop(),
        RoundedCorners(
            roundCornersRadiusInPx
        )
    )
        .placeholder(placeHolder)
        .error(errorHolder))
}


fun ImageView?.load2(url: String?, placeHolderRes: Int = 0, errorRes: Int = 0) {
    // A missing error image falls back to the placeholder, and a missing placeholder falls back to
    // the error image: (R.p, 0) sets both to R.p, and (0, R.e) sets both to R.e.
    val options = when {
        placeHolderRes != 0 && errorRes != 0 -> RequestOptions.placeholderOf(placeHolderRes)
            .error(errorRes)

        // 有 placeholder 没有 error
        placeHolderRes != 0 -> RequestOptions.placeholderOf(placeHolderRes)
            .error(placeHolderRes)

        else -> RequestOptions.placeholderOf(errorRes)
            .error(errorRes)
    }

    // A null receiver is handled inside loadWith.
    loadWith(url, options)
}

fun ImageView?.load2(url: String?, placeHolder: Drawable? = null, errorDrawable: Drawable? = null) {
    val options = when {
        placeHolder != null && errorDrawable != null -> RequestOptions.placeholderOf(placeHolder).error(errorDrawable)

        // 有 placeholder 没有 error
        placeHolder != null -> RequestOptions.placeholderOf(placeHolder).error(placeHolder)

        else -> RequestOptions.placeholderOf(errorDrawable).error(errorDrawable)
    }

    loadWith(url, options)
}

private fun ImageView?.loadWith(url: String?, requestOptions: RequestOptions?) {
    this ?: return
    // The outer apply is Kotlin's scope function on the request builder; the inner call is Glide's
    // RequestBuilder.apply, which merges the options into that builder.
    Glide.with(this).load(url).apply {
        requestOptions?.let {
            apply(requestOptions)
        }
    }.into(this)
}

private fun ImageView?.loadWith(res: Int?, requestOptions: RequestOptions?) {
    this ?: return
    Glide.with(this).load(res).apply {
        requestOptions?.let {
            apply(requestOptions)
        }
    }.into(this)
}

fun Context.loadBitmap(url: String?, width: Int, height: Int, requestListener: (Bitmap) -> Unit) {
    // The callback runs only on success, and a failed load invokes nothing here. A width or height
    // of 0 or less requests the original size in that dimension.
    Glide.with(this).asBitmap().load(url).addListener(object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide go on to notify the target of the failure.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            requestListener(resource)
            // Returning true marks the resource as handled, so the preload target is not notified.
            return true
        }

    }).preload(if (width > 0) width else Target.SIZE_ORIGINAL, if (height > 0) height else Target.SIZE_ORIGINAL)
}


fun Context.loadGifDrawableSync(@DrawableRes uri: Int): QQFutureDrawable {
    // Starts a GIF request from the drawable resource and wraps the returned future target in a
    // QQFutureDrawable.
    return QQFutureDrawable(Glide.with(this).asGif().load(uri).submit())
}

/**
 * Static entry points that forward to the ImageView and Context extensions above.
 */
object ImageUtil {
    @JvmStatic
    fun load(view: ImageView?, res: Int, circleCrop: Boolean) {
        view.load(res, circleCrop)
    }

    @JvmStatic
    @JvmOverloads
    fun load2(view: ImageView?, url: String?, placeHolderRes: Int = 0, errorRes: Int = 0) {
        view.load2(url, placeHolderRes, errorRes)
    }

    @JvmStatic
    fun load2(view: ImageView?, url: String?, placeHolder: Drawable?, errorDrawable: Drawable?) {
        view.load2(url, placeHolder, errorDrawable)
    }

    @JvmStatic
    fun loadCircle(view: ImageView?, url: String?, placeHolderRes: Int) {
        view.loadCircle(url, placeHolderRes)
    }

    @JvmStatic
    fun loadCircle(view: ImageView?, url: String?, placeHolder: Drawable?) {
        view.loadCircle(url, placeHolder)
    }

    @JvmStatic
    fun loadRoundCorners(view: ImageView?, url: String?, roundCornersRadiusInPx: Int, placeHolderRes: Int) {
        view.loadRoundCorners(url, roundCornersRadiusInPx, placeHolderRes)
    }

    @JvmStatic
    fun loadBitmap(context: Context, url: String?, width: Int, height: Int, requestListener: (Bitmap) -> Unit) {
        context.loadBitmap(url, width, height, requestListener)
    }
}
