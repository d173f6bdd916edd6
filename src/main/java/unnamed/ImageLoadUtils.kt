/*
 * Helpers that open the app's system settings page, load images into ImageViews with Glide, and
 * start activities. Each image helper builds its RequestOptions and hands them to loadInto.
 * loadInto skips a null view, chooses a Glide context that can still host the request, and applies
 * the options and an optional listener before loading.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dorrelix.qiaoqiao.base.R

import kotlin.jvm.JvmOverloads

/**
 * Any exception thrown while opening the settings screen is printed and swallowed.
 */
fun gotoSystemAppSettings(context: Context) {
    try {
        val intent = Intent()
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", context.getPackageName(), null)
        intent.setData(uri)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * With circleCrop false no options are passed, so the image loads untransformed.
 */
@JvmOverloads
fun ImageView?.loadCircleImage(url: String?, circleCrop: Boolean = false) {
    val options = if (circleCrop) RequestOptions().circleCrop() else null
    loadInto(this, url, options)
}

fun ImageView?.loadCircleImageWithPlaceholder(url: String?, @DrawableRes placeholder: Int) {
    loadInto(
        this,
        url,
        RequestOptions()
            .circleCrop()
            .placeholder(placeholder)
            .error(placeholder)
    )
}

fun ImageView?.loadCroppedImage(
    url: String?,
    cornerRadiusPx: Int,
    placeholder: Drawable?,
    error: Drawable?
) {
    loadInto(
        this,
        url,
        RequestOptions()
            .transform(CenterCrop(), RoundedCorners(cornerRadiusPx))
            .placeholder(placeholder)
            .error(error)
    )
}

fun ImageView?.loadImageWithOptions(
    url: String?,
    cornerRadiusDp: Int,
    @DrawableRes placeholder: Int = R.drawable.qqbase_bg_roundrect_10dp_grey_1,
    listener: RequestListener<Drawable>? = null,
    rectOptions: ((RequestOptions) -> Unit)? = null
) {
    // A null receiver returns here, before any options are built.
    this ?: return
    loadInto(
        this,
        url,
        RequestOptions().run {
            // rectOptions runs first, so the transform, placeholder and error set after it replace
            // any of the same settings it made.
            if (rectOptions != null) rectOptions(this)
            transform(CenterCrop(), RoundedCorners(cornerRadiusDp))
            placeholder(placeholder)
            error(placeholder)
        },
        listener
    )
}

fun loadInto(target: ImageView?, url: String?, options: RequestOptions?, listener: RequestListener<Drawable>? = null) {
    target ?: return
    val context = target.context
    // When no activity is found, the view's own context is used.
    val baseActivity = CommonUtils.getActivity(context)
    // A finishing or destroyed activity cannot host a Glide request, so fall back to the application
    val context1: Context = if (baseActivity != null && baseActivity.isFinishing || baseActivity != null && baseActivity.isDestroyed) baseActivity.application else context
    val builder = Glide.with(context1).load(url)
    // With both options and listener null, Glide loads the url with its defaults.
    options?.also { builder.apply(it) }
    listener?.also { builder.addListener(it) }
    builder.into(target)
}

/**
 * A null context does nothing, and getResult can add extras to the intent before it starts.
 */
fun <T : Activity> startActivityWithIntent(context: Context?, cls: Class<T>, getResult: ((Intent) -> Unit)? = null) {
    var isActivity = false
    if (context is Activity) {
        isActivity = true
    }
    if (context != null) {
        val intent = Intent(context, cls)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (getResult != null) {
            getResult(intent)
        }
        context.startActivity(intent)
    }
}
