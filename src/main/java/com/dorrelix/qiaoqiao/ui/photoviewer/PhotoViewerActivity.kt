/*
 * Full-screen photo pager. start() passes the JSON form of ShowingPhotos to navToActivityWithJson
 * with fade animations, and onCreate reads JSON back from the qiaoqiao_data_json extra. It fills a
 * ViewPager with one PhotoFragment per photo and keeps the toolbar title and description text
 * matched to the selected page. currentIndex survives recreation through onSaveInstanceState and
 * then takes priority over the JSON startIndex. Tapping a photo calls back into the activity to
 * fade the toolbar and description.
 */
package com.dorrelix.qiaoqiao.ui.photoviewer

import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.fadeAnim
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.base.utils.navToActivityWithJson
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.rnbase.vocontract.ShowingPhotos
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_photo_viewer.*
import kotlinx.android.synthetic.main.fragment_photo.view.*

class PhotoViewerActivity : BaseActivity() {

    // Index of the page shown. Only updateTitleAndDescription writes it, and it is saved under
    // KEY_CURRENT_INDEX.
    private var currentIndex: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)
        val json = intent.getStringExtra("qiaoqiao_data_json")
        if (json.isNullOrEmpty()) {
            ToastUtil.showShortMsg(this, "没有图片可以展示")
            // The return is needed because finish() does not end onCreate, and the code below
            // would otherwise run on the empty JSON.
            finish()
            return
        }

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0)
        }
        // The local copy shadows the field, so a JSON startIndex changes the field only through
        // updateTitleAndDescription; when fromJson gives null, the pager is left without an
        // adapter.
        JsonUtil.fromJson<ShowingPhotos>(json, ShowingPhotos::class.java)?.also { photos ->
            var currentIndex = currentIndex
            // Without a saved position the JSON startIndex applies.
            if (savedInstanceState?.containsKey(KEY_CURRENT_INDEX) != true) {
                // Example: a state saved with index 3 and a JSON startIndex of 0 reopens on page
                // 3.
                currentIndex = photos.startIndex
            }
            val totalCount = photos.totalCount
            // A null photo list becomes an empty adapter with a count of 0.
            viewPager.adapter = PhotoPagerAdapter(photos.photos ?: emptyList(), supportFragmentManager)
            // The title is set here because the listener is added only after setCurrentItem, so
            // the first page does not fire onPageSelected through it.
            updateTitleAndDescription(currentIndex, totalCount)
            viewPager.setCurrentItem(currentIndex)
            viewPager.addOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        updateTitleAndDescription(position, totalCount)
                    }
                }
            )
        }
    }

    private fun toggleToolbarAndDescription() {
        toolbar?.let {
            it.fadeAnim()
        }
        description?.let {
            it.fadeAnim()
        }
    }

    // Converts to a one-based title. A negative total counts as 0 and a negative index becomes 0.
    // For example, startIndex 2 with totalCount 5 gives currentIndex 2 and the title "3/5".
    private fun updateTitleAndDescription(startIndex: Int, _totalCount: Int) {
        val totalCount = if (_totalCount < 0) {
            0
        } else {
            _totalCount
        }
        currentIndex = when {
            startIndex > totalCount -> totalCount
            startIndex < 0 -> 0
            else -> startIndex
        }
        toolbar.setTitle("${currentIndex + 1}/$totalCount")
        // This receives the unclamped startIndex; an index outside photos makes getOrNull return
        // null, so the description is empty.
        updateDescription(startIndex)
    }

    private fun updateDescription(position: Int) {
        // Without a PhotoPagerAdapter the description text is left unchanged.
        val photoPagerAdapter = viewPager.adapter as? PhotoPagerAdapter
            ?: return
        description.text = photoPagerAdapter.photos.getOrNull(position)?.description ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_INDEX, currentIndex)
    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page's fragment reaches RESUMED,
    // and the other fragments stop at STARTED.
    private class PhotoPagerAdapter(
        val photos: List<ShowingPhotos.Photo>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // A missing photo or url passes null, and PhotoFragment then loads nothing.
            return PhotoFragment.newInstance(photos.getOrNull(position)?.url?.uri)
        }

        override fun getCount(): Int {
            return photos.size
        }
    }

    // The url lives in the arguments, so a fragment the system re-creates through its no-argument
    // constructor loads the same image again.
    class PhotoFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_photo, container, false)
            val url = arguments?.getString(KEY_URL)
            // With no url the layout is still returned, but no image is loaded and no tap listener
            // is set, so tapping cannot toggle the toolbar.
            if (!url.isNullOrEmpty()) {
                LogTool.d("PhotoFragment", "load url: $url")
                ImageUtil.load2(
                    view.photoView,
                    url,
                    DrawableUtil.getPhotoLoadingDrawable(),
                    DrawableUtil.getDrawable(R.drawable.ic_image_placeholder)
                )
                view.photoView.setOnClickListener {
                    (activity as? PhotoViewerActivity)?.toggleToolbarAndDescription()
                }
            }
            return view
        }


        companion object {
            private const val KEY_URL = "photo_url"
            fun newInstance(url: String?): Fragment {
                return PhotoFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_URL, url)
                    }
                }
            }
        }
    }

    fun getActivityName(): String {
        return "PhotoViewer"
    }
    fun enableDarkStatusBar(): Boolean {
        return false
    }
    // Every finish uses the fade pair, including the early finish in onCreate.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out_1)
    }
    companion object {
        private const val KEY_CURRENT_INDEX = "start_index"
        @JvmStatic
        fun start(context: Context, photos: ShowingPhotos) {
            context.navToActivityWithJson(
                PhotoViewerActivity::class.java,
                JsonUtil.toJson(photos),
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.fade_in_1,
                    R.anim.fade_out_1
                ).toBundle()
            )
        }
    }
}
