/*
 * Opens the photo viewer for photos given as URL or path strings, or as objects shaped like
 * ShowingPhotos.Photo. browsePhotos turns the input into Photo items and serializes them, with the
 * start index and count, into one ShowingPhotos JSON on the calling thread. It then posts the
 * screen launch, with fade animations, to QQExecutors.ui().
 */
package com.dorrelix.qiaoqiao.utils

import android.app.ActivityOptions
import android.content.Context

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import com.dorrelix.qiaoqiao.base.utils.navToActivityWithJson
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.rnbase.vocontract.ShowingPhotos
import com.dorrelix.qiaoqiao.ui.photoviewer.PhotoViewerActivity

object PhotoViewerUtil {

    /**
     * @param urls 网络图片/本地图片的url, disk path; 不含字符串时按 ShowingPhotos.Photo 的 json 解析
     */
    @JvmStatic
    @JvmOverloads
    inline fun browsePhotos(
        context: Context,
        urls: List<Any>,
        startIndex: Int = 0) {
        // If any element is a String, only the strings are kept, so ["a.jpg", 3] gives one photo
        // whose second field is empty.
        val strUrls = urls.filterIsInstance<String>()
        val showingPhotos: List<ShowingPhotos.Photo>?

        if (strUrls.isNullOrEmpty()) {
            val type = object :
                TypeToken<List<ShowingPhotos.Photo>>() {}.type
            showingPhotos = JsonUtil.fromList<List<ShowingPhotos.Photo>>(urls, type)
        } else {
            showingPhotos = strUrls.map { ShowingPhotos.Photo(
                ShowingPhotos.Photo.Source(it.toString()), "")}
        }

        // A null or empty result launches nothing, and startIndex is not checked against the photo
        // count.
        if(!showingPhotos.isNullOrEmpty()) {
            val showingPhotoJson = JsonUtil.toJson(ShowingPhotos(
                startIndex = startIndex,
                totalCount = showingPhotos.size,
                photos = showingPhotos
            ))
            QQExecutors.ui().execute {
                val bundle = ActivityOptions
                    .makeCustomAnimation(context, R.anim.fade_in_1, R.anim.fade_out_1)
                    .toBundle()
                context.navToActivityWithJson(
                    PhotoViewerActivity::class.java,
                    showingPhotoJson,
                    bundle)
            }
        }
    }
}
