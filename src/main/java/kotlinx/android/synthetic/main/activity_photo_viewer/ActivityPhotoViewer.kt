/*
 * Extension properties that look up each view of the photo viewer layout by id. Every read calls
 * findViewById again, so nothing is cached.
 */
@file:JvmName("ActivityPhotoViewerKt")

package kotlinx.android.synthetic.main.activity_photo_viewer

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.dorrelix.qiaoqiao.R

/** The views of activity_photo_viewer that ui/photoviewer/PhotoViewerActivity reads by name. */
val Activity.viewPager: ViewPager
    get() = findViewById(R.id.viewPager)

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.description: TextView
    get() = findViewById(R.id.description)
