/*
 * Shows a swipeable list of images that arrive as JSON in the launching intent, with one
 * PhotoFragment per page supplied by PhotoPagerAdapter. onCreate decodes the data, installs the
 * adapter and jumps to the start page. Each later page change updates the toolbar counter and
 * description and writes the selected uri and position back as the activity result. Every touch
 * also goes to a drag-to-dismiss frame, whose chromeFader listener is added in onResume and
 * removed in onPause, and which fades the chrome and background while dragging. A
 * "revoke_image_url" event marks a photo as revoked and reloads its page.
 */
package com.dorrelix.qiaoqiao.imgviewer

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnStateChangedListener
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.dorrelix.qiaoqiao.base.QQComponentActivity
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.utils.fadeAnim
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.ElasticDragDismissFrameLayout
import com.dorrelix.qiaoqiao.base.widget.QQToolbar
import com.dorrelix.qiaoqiao.base.widget.RobustViewPager
import kotlin.math.max
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.ColorUtils
import unnamed.EventBus
import unnamed.JsonUtils
import unnamed.PhotoEnterSharedElementCallback
import unnamed.ProgressRingIndicator
import unnamed.RevokeImageEvent
import unnamed.UrlFilter

class PhotoViewerActivity : QQComponentActivity() {

    companion object {
        /**
         * Lower bound used when clamping a page index, and the fallback when saved state has no
         * "start_index".
         */
        const val DEFAULT_INDEX = 0

        /**
         * The companion is initialized together with the activity class, so this runs once, before
         * any instance inflates an image view that needs the loader.
         */
        init {
            //引入外部image viewer库，初始化看大图
            BigImageViewer.initialize(
                GlideImageLoader.with(
                    AppUtils.getAppContext2()
                )
            )
        }
    }

    /**
     * Last page shown; onSaveInstanceState stores it so a recreated activity reopens on that page
     * instead of the JSON's startIndex.
     */
    var currentIndex = 0
    /**
     * Assigned in onCreate; onResume and onPause read it, so they depend on onCreate reaching that
     * assignment.
     */
    lateinit var chromeFader: ElasticDragDismissFrameLayout.SystemBarColorListener

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }
        // Every event is fed to the drag frame first, so it can follow a drag even when the image
        // view below consumes the touch; normal dispatch still follows.
        findViewById<ElasticDragDismissFrameLayout>(R.id.drag_frame)?.handleTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clamps the index for the toolbar title: a negative total becomes 0 and a negative index
     * becomes 0, e.g. startIndex -2 with totalCount 5 gives title "1/5". The description is looked
     * up by startIndex as passed, and is empty when that index has no photo.
     */
    fun showPosition(startIndex: Int, totalCount: Int) {
        val totalCount = if (totalCount < 0) 0 else totalCount
        val targetIndex = if (startIndex > totalCount) totalCount else if (startIndex < DEFAULT_INDEX) DEFAULT_INDEX else startIndex
        currentIndex = targetIndex
        findViewById<QQToolbar>(R.id.toolbar)?.setTitle("${targetIndex + 1}/$totalCount")

        val viewPager = findViewById<RobustViewPager>(R.id.viewPager)
        val adapter = viewPager?.adapter
        if (adapter is PhotoPagerAdapter) {
            findViewById<TextView>(R.id.description)?.text = adapter.photos.getOrNull(startIndex)?.description ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CommonUtils.setFullScreen(this)

        // Holds the shared-element enter transition until a later start call, so it does not
        // animate against an empty pager.
        supportPostponeEnterTransition()

        setContentView(R.layout.qqimg_activity_photo_viewer)

        val dataString = intent.getStringExtra("qiaoqiao_data_json")
        // With no data, the early return skips all setup below, including the chromeFader
        // assignment.
        if(dataString.isNullOrEmpty()){
            showToast(QQToast.simpleShort("没有图片可以展示"))
            finish()
            return
        }
        // Opaque black base; the drag listener later lowers only its alpha.
        window.decorView.setBackgroundColor(Color.BLACK)

        savedInstanceState?.let { currentIndex = it.getInt("start_index", DEFAULT_INDEX) }

        // If parsing yields null, no adapter is set and the pager stays empty, but the drag,
        // toolbar and transition setup below still run.
        JsonUtils.fromJson<ViewedImages>(dataString, ViewedImages::class.java)?.let { images ->
            val startIndex = if (savedInstanceState?.containsKey("start_index") != true) images.startIndex else currentIndex
            val totalCount = images.totalCount
            val photos = images.photos ?: emptyList()
            findViewById<RobustViewPager>(R.id.viewPager)?.adapter =
                PhotoPagerAdapter(photos, supportFragmentManager)
            showPosition(startIndex, totalCount)
            // The listener is attached after the initial page is set, so the first page sets no
            // result until the user swipes.
            findViewById<RobustViewPager>(R.id.viewPager)?.currentItem = startIndex
            findViewById<RobustViewPager>(R.id.viewPager)
                ?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        showPosition(position, totalCount)
                        // The selected photo's uri and position go into this activity's own
                        // intent, which is returned with RESULT_OK to the launching screen.
                        intent.putExtra("share_element_id", photos.getOrNull(position)?.source?.uri)
                        intent.putExtra("share_element_selected_position", position)
                        setResult(Activity.RESULT_OK, intent)
                    }
                })
        }

        chromeFader = object : ElasticDragDismissFrameLayout.SystemBarColorListener(this) {
            override fun onDragUpdate(
                fraction: Float, remainingHeight: Float, progressX: Float, progressY: Float
            ) {
                super.onDragUpdate(fraction, remainingHeight, progressX, progressY)
                // 拖动时隐藏toolbar和描述，拖动结束后恢复
                if (fraction == 0F && remainingHeight == 0F && progressX == 0F && progressY == 0F) {
                    findViewById<ElasticDragDismissFrameLayout>(R.id.drag_frame)?.let { layout ->
                        if (!layout.isDragging()) {
                            findViewById<QQToolbar>(R.id.toolbar)?.isVisible = true
                            findViewById<TextView>(R.id.description)?.isVisible = true
                        }
                    }
                } else {
                    findViewById<QQToolbar>(R.id.toolbar)?.isVisible = false
                    findViewById<TextView>(R.id.description)?.isVisible = false
                }

                // Alpha falls with horizontal progress down to half: progressX 0.4 gives 255 × 0.8
                // = 204, and progressX 1 or more hits the 0.5 floor, giving 127.
                window.decorView.setBackgroundColor(
                    ColorUtils.withAlpha(
                        Color.BLACK,
                        (255 * max(1F - progressX / 2, 0.5f)).toInt()
                    )
                )
            }

            override fun onDragSettled() {
                // A completed drag closes the screen through the reverse shared-element
                // transition.
                supportFinishAfterTransition()
            }
        }

        findViewById<QQToolbar>(R.id.toolbar)?.setNavigationOnClickListener { supportFinishAfterTransition() }

        window.sharedElementEnterTransition = TransitionInflater.from(this)
            .inflateTransition(R.transition.image_shared_element_transition)
        setEnterSharedElementCallback(PhotoEnterSharedElementCallback(this))
    }

    /**
     * Paired with onResume so the listener is registered only while the activity is in the
     * foreground.
     */
    override fun onPause() {
        findViewById<ElasticDragDismissFrameLayout>(R.id.drag_frame)?.let { layout_drag ->
            val e = chromeFader
            val mDragListeners = layout_drag.dragListeners
            if (mDragListeners != null) {
                mDragListeners.remove(e)
            }
        }
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        EventBus.observe(
            "revoke_image_url",
            this,
            object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    // Any posted object that is not a RevokeImageEvent or null makes this cast
                    // throw.
                    val e = o as RevokeImageEvent?
                    if (e != null) {
                        // 图片被撤回后，修改当前ViewpagerAdapter对应Image的extra数据
                        val adapter =
                            findViewById<RobustViewPager>(R.id.viewPager)?.adapter as? PhotoPagerAdapter
                        // Only the first photo with a matching uri is flagged, and indexOf also
                        // finds that first one.
                        val revokePhoto = adapter?.photos?.firstOrNull { photo ->
                            photo.source?.uri == e.url
                        }
                        if (adapter != null && revokePhoto != null) {
                            // The flag is stored on the photo data so that a fragment later
                            // rebuilt by getItem starts out revoked.
                            revokePhoto.put("is_image_revoke", true)
                            //PhotoFragment arguments
                            val photoIndex = adapter.photos.indexOf(revokePhoto)
                            // Null when that page has no live fragment; the photo data is still
                            // flagged.
                            val fragment = adapter.fragments.get(photoIndex)
                            fragment?.arguments?.putBoolean("is_image_revoke", true)
                            fragment?.loadImage()
                        }
                    }
                }
            }
        )
    }

    override fun onResume() {
        val layout_drag = findViewById<ElasticDragDismissFrameLayout?>(R.id.drag_frame)
        layout_drag?.let {
            val e = chromeFader
            // The list is created on first use, and each resume adds chromeFader once while
            // onPause removes it again.
            if (layout_drag.dragListeners == null) {
                layout_drag.dragListeners = ArrayList()
            }
            layout_drag.dragListeners?.add(e)
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("start_index", currentIndex)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, which
     * PhotoFragment's scale check relies on.
     */
    @SuppressLint("WrongConstant")
    class PhotoPagerAdapter constructor(
        val photos: List<ViewedImages.Image>,
        fm: FragmentManager
    ): FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Maps page position to its live fragment, filled in instantiateItem and cleared in
         * destroyItem, so the activity can reach a page's fragment.
         */
        val fragments = SparseArray<PhotoFragment>()

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
            fragments.remove(position)
        }

        override fun getCount(): Int {
            return photos.size
        }

        /**
         * Called only when the FragmentManager has no fragment for the position; the url and
         * revoke flag go into arguments so they survive fragment recreation.
         */
        override fun getItem(position: Int): Fragment {
            val photo = photos.getOrNull(position)
            val url = photo?.source?.uri
            return PhotoFragment().apply {
                arguments = Bundle().apply {
                    putString("photo_url", url)
                }
                //记录是否图片撤回。重建的时候直接读取这个标记
                val isRevoke = photo?.get<Any>("is_image_revoke") as Boolean? ?: false
                arguments?.putBoolean("is_image_revoke", isRevoke)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // This may return a fragment the FragmentManager restored without calling getItem, so
            // recording here covers both cases.
            return super.instantiateItem(container, position).also {
                fragments.put(position, it as PhotoFragment)
            }
        }
    }

    /**
     * Displays one image and reports its zoom level so the shared drag-to-dismiss frame is enabled
     * only when the image is near minimum zoom.
     */
    class PhotoFragment() : QQComponentFragment(), OnStateChangedListener {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.qqimg_fragment_photo, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * The drag frame's flag is shared by all pages, so the page that becomes current
         * recomputes it from its own scale.
         */
        override fun onResume() {
            super.onResume()
            val photoView: BigImageView2? = view?.findViewById(R.id.photoView)
            val iv = photoView?.mainView as? SubsamplingScaleImageView
            iv?.let {
                updateDragEnabled(it.getScale())
            }
        }

        /**
         * Drag is allowed only within 0.1 of both scales. For example, with defaultZoomScale 1.0
         * and minScale 0.5, a scale of 0.55 enables it, while 0.7 disables it because it is more
         * than 0.1 above minScale.
         */
        fun updateDragEnabled(newScale: Float) {
            val photoView: BigImageView2? = view?.findViewById(R.id.photoView)
            val iv = photoView?.mainView as? SubsamplingScaleImageView
            val context = activity
            if (iv != null && context is PhotoViewerActivity) {
                // Enable drag only if scale factor is close to minimum and image is small
                val noScale = newScale <= photoView.defaultZoomScale + 0.1f
                val smallImage = newScale <= iv.minScale + 0.1f
                context.findViewById<ElasticDragDismissFrameLayout>(R.id.drag_frame)
                    ?.dragEnabled = noScale && smallImage
            }
        }

        override fun onScaleChanged(newScale: Float, origin: Int) {
            // Off-screen pages never reach RESUMED, so their scale changes cannot flip the shared
            // drag flag.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                updateDragEnabled(newScale)
            }
        }

        override fun onCenterChanged(p0: PointF?, p1: Int) {
        }

        /**
         * Runs from onViewCreated and from the revoke event; when the view is gone the view calls
         * do nothing, but the toast still shows.
         */
        fun loadImage(): Unit {
            //被撤回的图，显示提示文本
            if (arguments?.getBoolean("is_image_revoke", false) == true) {
                view?.findViewById<BigImageView2>(R.id.photoView)?.setTapToRetry(false)
                view?.findViewById<BigImageView2>(R.id.photoView)?.onFail(Exception("图片被撤回"))
                showToast(QQToast.simpleShort("该图片已被撤回"))

            } else {
                // Without a url nothing is loaded.
                var photoUrl = arguments?.getString("photo_url") ?: return
                // 把尺寸后缀替换成 _L
                if (UrlFilter.sizedSuffixRegex.containsMatchIn(photoUrl)) {
                    photoUrl = photoUrl.replace(UrlFilter.shortSuffixRegex, "_L")
                }
                Log.d("PhotoFragment", "load url: $photoUrl")
                view?.findViewById<BigImageView2>(R.id.photoView)?.setTapToRetry(true)
                view?.findViewById<BigImageView2>(R.id.photoView)?.showImage(Uri.parse(photoUrl))
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // The photo url serves as transition name, the same value the activity returns as
            // share_element_id, so shared elements are matched by url.
            val transitionName = arguments?.getString("photo_url") ?: "photo_view"
            requireView().findViewById<BigImageView2>(R.id.photoView).apply {
                this.transitionName = transitionName
                setProgressIndicator(ProgressRingIndicator())
                setTapToRetry(true)
                setOnStateChangedListener(this@PhotoFragment)
                // A tap toggles the toolbar and description through fadeAnim.
                setOnClickListener {
                    val context = activity
                    if (context is PhotoViewerActivity) {
                        context.findViewById<QQToolbar>(R.id.toolbar)?.apply {
                            fadeAnim()
                        }
                        context.findViewById<TextView>(R.id.description)?.apply {
                            fadeAnim()
                        }
                    }
                }
            }

            // Loading starts after the indicator, retry and scale listener are installed.
            loadImage()
        }
    }
}
