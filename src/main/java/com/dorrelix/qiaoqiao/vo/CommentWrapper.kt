/*
 * A Gson envelope for one comment under the "comment" key, which may be null.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

class CommentWrapper(
        @SerializedName("comment") val comment: Comment?
)
