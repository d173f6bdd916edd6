@file:JvmName("FragmentPhotoViewKt")

package kotlinx.android.synthetic.main.fragment_photo.view

import android.view.View
import android.widget.ImageView
import com.dorrelix.qiaoqiao.R

/** The views of fragment_photo that ui/photoviewer/PhotoViewerActivity.PhotoFragment reads by name. */
val View.photoView: ImageView
    get() = findViewById(R.id.photoView)
