package unnamed

import android.app.SharedElementCallback
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dorrelix.qiaoqiao.imgviewer.PhotoViewerActivity

/**
 * Enter shared-element callback of the photo viewer: the shared element is the photo view of the
 * page being shown (PhotoFragment names it by its photo url).
 */
class PhotoEnterSharedElementCallback(private val activity: PhotoViewerActivity) : SharedElementCallback() {

    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        val name = names.firstOrNull() ?: return
        val pager = activity.findViewById<ViewPager>(R.id.viewPager) ?: return
        val adapter = pager.adapter as? PhotoViewerActivity.PhotoPagerAdapter ?: return
        val photoView = adapter.fragments.get(pager.currentItem)?.view?.findViewById<View>(R.id.photoView) ?: return
        sharedElements.clear()
        sharedElements[name] = photoView
    }
}
