/*
 * Models one feed entry for a list adapter, holding poster details, content, media and counters
 * taken from the constructor. Companion helpers and instance methods turn raw values into display
 * strings. Counts are capped at 99+, and the ISO publish time is parsed on demand into
 * milliseconds and cached. The month, day and location-plus-time strings are each built on first
 * call and then reused. Type checks compare the integer type against the companion constants, and
 * equals, hashCode and toString cover only the constructor fields, so the lazy caches never affect
 * comparison.
 */
package com.dorrelix.qiaoqiao.vo

import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.ExtEntity

import java.util.Calendar
import java.util.Date

import unnamed.DateUtils
import unnamed.UserSession

/**
 * The mutable favors and isFavored take part in equals and hashCode, so changing them while a
 * Moment is a key in a hash-based set or map changes its hash.
 */
data class Moment(val id: String,
                  /**
                   * 即Poster的Id
                   */
                  val userId: String?,
                  val userName: String?,
                  val avatar: String?,

                  /**
                   * 这里的int时间差的是year，不是ms
                   */
                  val age: Int,
                  /**
                   * 0 - man, 1 - woman
                   */
                  val gender: Int,
                  val constellation: String?,
                  val content: String?,
                  val pictures: List<QQImage>?,
                  /**
                   * iso时间
                   */
                  val publishTime: String,
                  val publishLoc: String?,
                  var favors: Int,
                  val tags: List<InterestTag>?,

                  val photoStory: QQImage?,
                  val signature: UserSignature?,
                  val friendInfo: QQUser?,
                  val video: QQVideo?,
                  var isFavored: Boolean,
                  val type: Int,
                  val commentCount: Int,
                  val topics: List<Topic>?) : ExtEntity(), BaseAdapterItem {

    companion object {
        /**
         * 单独分页功能的key
         */
        const val KEY_CURSOR_ID = "cursor_id"

        /**
         * 用于重设赞的次数显示，>99 显示 "99+"；<=0 显示 ""
         */
        fun formatFavorNum(favors: Int) = when {
            favors > 99 -> "99+"
            favors <= 0 -> ""
            else -> favors.toString()
        }

        /**
         * 文本消息
         */
        const val TYPE_TEXT = 1
        /**
         * 生活印象
         */
        const val TYPE_PHOTO_STORY = 3
        /**
         * 多张图片
         */
        const val TYPE_MULTI_IMAGES = 4
        /**
         * 视频
         */
        const val TYPE_VIDEO = 5
        /**
         * 新的好友
         */
        const val TYPE_NEW_FRIEND = 10
        /**
         * 新签名
         */
        const val TYPE_NEW_SIGNATURE = 11
        /**
         * 新标签
         */
        const val TYPE_NEW_TAGS = 12
    }

    /**
     * 获取消息的动作提示标签
     */
    fun actionTag(): String? = when (type) {
        // Only these four types get a label; text, multi-image and video types, and any unknown
        // value, fall to the empty string, so the result is never null.
        TYPE_NEW_TAGS -> "添加了标签"
        TYPE_NEW_SIGNATURE -> "更改了签名"
        TYPE_PHOTO_STORY -> "添加了生活印象"
        TYPE_NEW_FRIEND -> "新的好友"
        else -> ""
    }

    /**
     * 格式化评论数
     */
    fun formattedCommentCount(): String = formatFavorNum(commentCount)

    /**
     * 格式化赞数
     */
    fun formattedFavors(): String = formatFavorNum(favors)

    private var _monthOfPublishTime = ""
    /**
     * Parses publishTime lazily into the shared _parsedPublishTime, then builds the label once in
     * the default time zone; a December timestamp gives MONTH 11, so "12月". A parse result of zero
     * or below yields "未知", which is cached, while the parse itself is retried by the next call of
     * either getter.
     */
    fun getMonth(): String {
        if (_parsedPublishTime <= 0) {
            _parsedPublishTime = DateUtils.parseIsoTime(publishTime)
        }
        if (_monthOfPublishTime.isEmpty()) {
            _monthOfPublishTime = if (_parsedPublishTime <= 0L) "未知" else {
                val calendar = Calendar.getInstance()
                calendar.time = Date(_parsedPublishTime)
                // Calendar.MONTH 从 0 开始
                "" + (calendar.get(Calendar.MONTH) + 1) + "月"
            }
        }
        return _monthOfPublishTime
    }

    private var _dayOfPublishTime = ""
    /**
     * Works like getMonth but reads Calendar.DAY_OF_MONTH, which is 1-based, so the 5th gives "5"
     * with no padding; it shares the same parse cache.
     */
    fun getDayOfMonth(): String {
        if (_parsedPublishTime <= 0) {
            _parsedPublishTime = DateUtils.parseIsoTime(publishTime)
        }
        if (_dayOfPublishTime.isEmpty()) {
            _dayOfPublishTime = if (_parsedPublishTime <= 0L) "未知" else {
                val calendar = Calendar.getInstance()
                calendar.time = Date(_parsedPublishTime)
                "" + calendar.get(Calendar.DAY_OF_MONTH)
            }
        }
        return _dayOfPublishTime
    }

    /**
     * Milliseconds parsed from publishTime, shared by getMonth and getDayOfMonth; -1 marks not yet
     * parsed, and any value at or below zero makes both getters parse again.
     */
    private var _parsedPublishTime = -1L
    /**
     * 格式化后的发布时间
     */
    private var _formattedPublishTime = ""

    /**
     * 获取地理位置及处理之后的时间
     */
    fun locAndPublishTime(): String {
        // The formatted time is cached once non-empty; an empty result from DateUtils is
        // recomputed on every call.
        if (_formattedPublishTime.isEmpty()) _formattedPublishTime = DateUtils.formatPublishTime(publishTime)
        // A null or empty publishLoc leaves only the time; otherwise location and time are joined
        // by a middle dot, as "loc·time".
        return if (publishLoc.isNullOrEmpty()) _formattedPublishTime else "$publishLoc·$_formattedPublishTime"
    }

    fun isPosterMyFriend(): Boolean {
        return false
    }

    /***************************类型判断的函数*****************************/
    /**
     * 图片数量
     */
    fun imageCount() = pictures?.size ?: 0
    /**
     * 是否是我自己的帖子
     */
    fun isMyOwnMoment() = userId == UserSession.currentUserId()

    /**
     * 是否是纯文本消息
     */
    fun isTextOnlyType(): Boolean = type == TYPE_TEXT
    /**
     * 是否是生活印象
     */
    fun isPhotoStoryType(): Boolean = type == TYPE_PHOTO_STORY
    /**
     * 是否是多张图片消息
     */
    fun isPicturesMoment(): Boolean = type == TYPE_MULTI_IMAGES
    /**
     * 是否是视频消息
     */
    fun isVideoMoment(): Boolean = type == TYPE_VIDEO
    /**
     * 是否是新的朋友消息
     */
    fun isNewFriendType(): Boolean = type == TYPE_NEW_FRIEND
    /**
     * 是否是新的签名消息
     */
    fun isNewSignatureType(): Boolean = type == TYPE_NEW_SIGNATURE
    /**
     * 是否是新的标签消息
     */
    fun isTagType(): Boolean = type == TYPE_NEW_TAGS

    /**
     * False for both a null and an empty topic list.
     */
    fun hasTopics() = !topics.isNullOrEmpty()

    /**
     * Only gender 0 counts as a man; 1 and any other value return false.
     */
    fun isMan() = gender == 0

    /***************************重写部分 start*******************************/
    override fun equals(other: Any?): Boolean {
        // After the identity shortcut, every constructor field is compared in turn and the first
        // mismatch returns false; the cached date strings are ignored.
        if (this === other) return true
        if (other !is Moment) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (avatar != other.avatar) return false
        if (age != other.age) return false
        if (gender != other.gender) return false
        if (constellation != other.constellation) return false
        if (content != other.content) return false
        if (pictures != other.pictures) return false
        if (publishTime != other.publishTime) return false
        if (publishLoc != other.publishLoc) return false
        if (favors != other.favors) return false
        if (tags != other.tags) return false
        if (photoStory != other.photoStory) return false
        if (signature != other.signature) return false
        if (friendInfo != other.friendInfo) return false
        if (video != other.video) return false
        if (isFavored != other.isFavored) return false
        if (type != other.type) return false
        if (commentCount != other.commentCount) return false
        if (topics != other.topics) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each constructor field with multiplier 31 in the same order as equals; null fields
        // add 0 and isFavored adds 1 or 0, so equal objects get equal hashes.
        var result = id.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + age
        result = 31 * result + gender
        result = 31 * result + (constellation?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (pictures?.hashCode() ?: 0)
        result = 31 * result + publishTime.hashCode()
        result = 31 * result + (publishLoc?.hashCode() ?: 0)
        result = 31 * result + favors
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (photoStory?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + (friendInfo?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (if (isFavored) 1 else 0)
        result = 31 * result + type
        result = 31 * result + commentCount
        result = 31 * result + (topics?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists the constructor fields only; cached date strings are left out.
        return "Moment(id=$id, userId=$userId, userName=$userName, avatar=$avatar, age=$age, gender=$gender, constellation=$constellation, content=$content, pictures=$pictures, publishTime=$publishTime, publishLoc=$publishLoc, favors=$favors, tags=$tags, photoStory=$photoStory, signature=$signature, friendInfo=$friendInfo, video=$video, isFavored=$isFavored, type=$type, commentCount=$commentCount, topics=$topics)"
    }
    /***************************重写部分 end********************************/
}
