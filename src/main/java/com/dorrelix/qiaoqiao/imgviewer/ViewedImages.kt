/*
 * Data for an image viewer: a start index, a total count and a nullable list of images, each with
 * an optional source URI and a caption that Gson reads from the "summary" key.
 */
package com.dorrelix.qiaoqiao.imgviewer

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.vo.ExtEntity

data class ViewedImages(val startIndex: Int, val totalCount: Int, val photos: List<Image>?) {
    data class Image(@SerializedName("source") val source: Source?,
                     @SerializedName("summary") val description: String?) : ExtEntity() {
        data class Source(val uri: String?)
    }
}
