package unnamed

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.request.RequestOptions
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

/**
 * The application context.
 */
val appContext: Context
    get() = AppUtils.getAppContext()

fun Context?.getActivity(): Activity? = CommonUtils.getActivity(this)

/**
 * Loads url with the given options; a placeholder resource also serves as the error image.
 */
fun loadImageDefault(
    view: ImageView?,
    url: String?,
    options: RequestOptions? = null,
    @DrawableRes placeHolderRes: Int = 0
) {
    var requestOptions = options ?: RequestOptions()
    if (placeHolderRes != 0) {
        requestOptions = requestOptions.placeholder(placeHolderRes).error(placeHolderRes)
    }
    loadInto(view, url, requestOptions)
}

fun toStatusWrapper(status: StatusResource.Status): StatusItem =
    StatusItem(SimpleStatusResource(status))

/**
 * Adds the fragment to the container and commits at once, so it can be found by tag right after.
 */
fun addFragmentNow(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int, tag: String) {
    fm.beginTransaction()
        .add(containerId, fragment, tag)
        .commitNow()
}
