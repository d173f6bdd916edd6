/*
 * Describes an interest tag parsed by Gson, renaming the name, picture and desc_bg_color keys, and
 * lazily turns its comma-separated color string into a cached, partly transparent drawable.
 */
package com.dorrelix.qiaoqiao.vo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.vo.ExtEntity

data class InterestTag(
    @SerializedName("id")
    val id: String,
    @SerializedName("category_id")
    val categoryId: String,
    @SerializedName("name")
    val tag: String,
    @SerializedName("picture")
    val backdrop: String?,
    @SerializedName("desc_bg_color")
    val maskColor: String
) : ExtEntity() {
    // Cached drawable built from the "r,g,b" mask color string
    private var _maskColor: Drawable? = null

    val maskColorDrawable: Drawable
        get() {
            var drawable = _maskColor
            if (drawable == null) {
                val color = ColorDrawable()
                drawable = color
                try {
                    // For example "10,20,30" gives Color.argb(204, 10, 20, 30), about 80% opaque;
                    // fewer than three parts or a non-numeric part throws into the catch.
                    val rgb = maskColor.split(",").map(String::toInt)
                    color.color = Color.argb(204, rgb[0], rgb[1], rgb[2])
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure leaves a fully transparent color, which is still cached, so
                    // the string is not parsed again.
                    color.color = Color.argb(0, 0, 0, 0)
                }
                _maskColor = drawable
            }
            return drawable
        }
}
