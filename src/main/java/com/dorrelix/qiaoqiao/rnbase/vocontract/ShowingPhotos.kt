/*
 * Photo-viewing payload with a start index, a total count and photos. The JSON keys source and
 * summary fill each photo's url and description.
 */
package com.dorrelix.qiaoqiao.rnbase.vocontract

import com.google.gson.annotations.SerializedName

data class ShowingPhotos(
  val startIndex: Int,
  val totalCount: Int,
  val photos: List<Photo>?
){
  data class Photo(
    @SerializedName("source")
    val url: Source?,
    @SerializedName("summary")
    val description: String?
  ) {
    data class Source(
      val uri: String?
    )
  }
}
