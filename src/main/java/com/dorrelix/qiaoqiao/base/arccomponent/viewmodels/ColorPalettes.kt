/*
 * Loads an image by URL and paints a view's background with the palette colour of that bitmap. The
 * activity and the view lifecycle owner are stored with RefType.WEAK. The view model comes from
 * the activity's ViewModel store when the context resolves to a ComponentActivity; otherwise a
 * standalone instance is created lazily. load starts the bitmap load, then re-attaches a single
 * observer to paletteColor that applies the colour only when its key matches this URL.
 */
package com.dorrelix.qiaoqiao.base.arccomponent.viewmodels

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.dorrelix.qiaoqiao.base.arccomponent.ViewLifecycleOwner
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.utils.findActivity
import com.dorrelix.qiaoqiao.base.utils.ColorUtils
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import unnamed.ReferenceHolder as Ref
import com.dorrelix.qiaoqiao.base.vo.QQUniqueValue

class ColorPalettes(context: Context, viewLifecycleOwner: ViewLifecycleOwner) {

    private val lifecycleOwnerRef = Ref<ViewLifecycleOwner>()
    private val activityRef = Ref<ComponentActivity>()
    /**
     * Resolved on first access, after init has filled activityRef.
     */
    private val viewModelDelegate by lazy {
        val activity = activityRef.get()
        if (null != activity) {
            activity.viewModels<BmpPaletteViewModel>()
        } else {
            lazy { BmpPaletteViewModel() }
        }
    }

    private val viewModel: BmpPaletteViewModel
        get() = viewModelDelegate.value

    init {
        context.findActivity()?.let { activity ->
            if (activity is ComponentActivity) {
                activityRef.set(activity, Ref.RefType.WEAK)
            }
        }
        lifecycleOwnerRef.set(viewLifecycleOwner, Ref.RefType.WEAK)
    }

    fun load(url: String?, view: View, alpha: Int) {
        ImageUtil.loadBitmap(view.context, url, 0, 0) { bmp ->
            if (!url.isNullOrEmpty())
                viewModel.setBitmap(QQUniqueValue(url, bmp))
        }
        val owner = lifecycleOwnerRef.get()
        if (null != owner) {
            // Earlier observers for this owner are dropped so repeated loads do not stack
            // handlers.
            if (viewModel.paletteColor.hasObservers()) {
                viewModel.paletteColor.removeObservers(owner)
            }
            owner.observe(viewModel.paletteColor) {
                // Matching the key ignores colours from an earlier URL that is still in flight.
                if (null != it && it.key == url && null != it.value) {
                    view.setBackgroundColor(ColorUtils.adjustAlpha(alpha, it.value!!))
                }
            }
        }
    }
}
