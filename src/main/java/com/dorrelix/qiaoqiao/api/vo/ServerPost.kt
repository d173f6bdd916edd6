/*
 * Plain data classes that Gson fills from the server's post JSON, each field bound to its
 * snake_case key through SerializedName. ServerPost keeps `detail` as an unparsed JsonElement, so
 * one post class can carry differently shaped detail objects. The nested classes each describe one
 * such detail shape and can be read from that element when needed.
 */
package com.dorrelix.qiaoqiao.api.vo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.vo.InterestTag
import com.dorrelix.qiaoqiao.vo.Location
import com.dorrelix.qiaoqiao.vo.QQImage
import com.dorrelix.qiaoqiao.vo.Topic

//后台返回的post实体类
data class ServerPost(
    @SerializedName("author") val author: QQUser?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("comment_count") val commentCount: Int,
    @SerializedName("detail") val detail: JsonElement,
    @SerializedName("id") val id: String,
    @SerializedName("location") val location: Location,
    @SerializedName("thumb_up_count") val thumbUpCount: Int,
    @SerializedName("topics") val topics: List<Topic>?,
    @SerializedName("type") val type: Int,
    @SerializedName("thumb_up") val isFavored: Int,
    @SerializedName("cursor_id") val cursorId:String?
) {

    /**
     * Merges the text, video and image keys into one shape, so any single detail object fits it.
     * Keys a given post lacks stay unset. Gson fills fields by reflection, so a missing Int stays
     * 0 and a missing String is null despite its non-null Kotlin type.
     */
    data class Details(
        @SerializedName("text") val text: String,
        @SerializedName("url") val videoUrl: String?,
        @SerializedName("size") val size: Int,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int,
        @SerializedName("duration") val duration: Int,
        @SerializedName("cover_image_url") val videoCover: String?,
        @SerializedName("images") val images: List<QQImage>?,
        @SerializedName("photo_url") val photoUrl : String?,
        @SerializedName("photo_desc") val photoDes: String?,
        @SerializedName("id") val id: String
    )

    data class TextDetails(
        @SerializedName("text") val text: String
    )

    /**
     * Here `id` is an Int, while Details reads the same key as a String, so the two shapes expect
     * different JSON types for it.
     */
    data class LifeImageDetails(
        @SerializedName("height") val height:Int,
        @SerializedName("id") val id: Int,
        @SerializedName("photo_desc") val photoDesc: String,
        @SerializedName("photo_url") val photoUrl: String,
        @SerializedName("size") val size: Int,
        @SerializedName("width") val width: Int
    )

    /**
     * `images` is nullable but `text` is not, so a detail without images still parses.
     */
    data class ImagesDetails(
        @SerializedName("images") val images: List<QQImage>?,
        @SerializedName("text") val text: String
    )

    /**
     * Unlike Details, the url and cover are declared non-null here.
     */
    data class VideoDetails(
        @SerializedName("cover_image_url") val coverImageUrl: String,
        @SerializedName("duration") val duration: Int,
        @SerializedName("height") val height: Int,
        @SerializedName("size") val size: Int,
        @SerializedName("text") val text: String,
        @SerializedName("url") val url: String,
        @SerializedName("width") val width: Int
    )


    /**
     * `height` is a String in this shape, not an Int as in the media details.
     */
    data class NewFriendDetail(
        @SerializedName("birthday") val birthday: String,
        @SerializedName("education") val education: String,
        @SerializedName("height") val height: String,
        @SerializedName("id") val id: Int,
        @SerializedName("occupation") val occupation: String,
        @SerializedName("photo") val photo: List<String>,
        @SerializedName("portrait") val portrait: Portrait,
        @SerializedName("user_nickname") val userNickname: String
    )

    /**
     * Nested inside NewFriendDetail under the `portrait` key.
     */
    data class Portrait(
        @SerializedName("audit_result") val auditResult: Boolean,
        @SerializedName("current") val current: String,
        @SerializedName("has_audit") val hasAudit: Boolean,
        @SerializedName("last") val last: String,
        @SerializedName("mascara") val mascara: String,
        @SerializedName("old") val old: String,
        @SerializedName("original") val original: String,
        @SerializedName("prev_audit_failed") val prevAuditFailed: Boolean,
        @SerializedName("trueman") val trueman: Boolean
    )

    data class NewSignatureDetails(
        @SerializedName("introduction") val introduction: String
    )

    /**
     * Without SerializedName, Gson matches the field name itself, so the JSON key must be exactly
     * `tags`.
     */
    data class TagsDetails(
        val tags: List<InterestTag>
    )
}
