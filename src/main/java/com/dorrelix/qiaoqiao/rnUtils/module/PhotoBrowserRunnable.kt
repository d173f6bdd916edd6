/*
 * Runnable that turns the JS array of image URLs into a string list and opens the photo preview at
 * the given index; it is meant to run on the UI thread.
 */
package com.dorrelix.qiaoqiao.rnUtils.module

import android.app.Activity
import com.facebook.react.bridge.ReadableArray
import unnamed.PhotoPreviewLauncher

internal class PhotoBrowserRunnable(private val activity: Activity,
                                    private val urls: ReadableArray,
                                    private val index: Int)
    : Runnable {
    override fun run() {
        val list = urls.toArrayList() as ArrayList<String>
        PhotoPreviewLauncher.launch(activity, list, index, null)
    }
}
