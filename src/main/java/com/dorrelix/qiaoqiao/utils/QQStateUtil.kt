/*
 * Converts status values between the app's types: StatusResource to QQStateView.ViewState in two
 * styles, and RefreshAction to StatusResource. A RefreshAction can therefore be shown by chaining
 * toStatusResource with either resourceToState function. serverPostToMoment fills the shared
 * fields first, then decodes the post's detail JSON by type into the matching Moment fields.
 */
@file:JvmName("QQStateUtil")

package com.dorrelix.qiaoqiao.utils

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.vo.ServerPost
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.fromJson
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.RefreshAction.Stage
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.QQImage
import com.dorrelix.qiaoqiao.vo.QQVideo
import com.dorrelix.qiaoqiao.vo.UserSignature

/**
 * Branches are tried in order, so a resource that reports both empty and loaded shows the empty
 * state; null, loaded and unmatched states hide the view.
 */
fun StatusResource?.resourceToState() =
    when {
        this == null -> {
            QQStateView.ViewState.hide()
        }
        this.isEmpty -> {
            QQStateView.ViewState.empty("没有内容")
        }
        this.isLoaded -> {
            QQStateView.ViewState.hide()
        }
        this.isLoading -> {
            QQStateView.ViewState.loading()
        }
        this.isError -> {
            // Falls back to a fixed retry message when statusMsg is null.
            QQStateView.ViewState.error(
                statusMsg ?: "网络不好，请点击重试")
        }
        else -> {
            QQStateView.ViewState.hide()
        }
    }

/**
 * Like resourceToState, but builds the states directly with icons, and every state except empty
 * carries the loading GIF. Loaded is checked before empty here, so a resource that is both is
 * hidden.
 */
fun StatusResource?.resourceToState2() =
    when {
        // 默认不显示
        this == null || this.isLoaded -> {
            QQStateView.ViewState(QQStateView.StateType.HIDE,
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading)) // hide
        }
        this.isEmpty -> {
            QQStateView.ViewState.empty("没有内容")
        }
        this.isLoading -> {
            QQStateView.ViewState(QQStateView.StateType.LOADING,
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading))
        }
        this.isError -> {
            val msg = statusMsg
            // Messages of 20 or more characters are replaced by the fixed text, so a 19-character
            // statusMsg is shown and a 25-character one is not.
            val showMsg =
                if (msg == null || msg.length >= 20) "网络加载失败，请重试"
                else msg
            QQStateView.ViewState(QQStateView.StateType.ERROR, showMsg,
                DrawableUtil.getDrawable(R.drawable.ic_state_error_network),
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading))
        }
        else -> {
            QQStateView.ViewState(QQStateView.StateType.HIDE,
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading)) // hide
        }
    }



/**
 * The when lists each Stage with no else branch, so a new Stage value stops compiling until it is
 * mapped. Null counts as EMPTY and DONE becomes SUCCESS, always without a message.
 */
inline fun RefreshAction?.toStatusResource(): StatusResource {
    return if (this == null)
        SimpleStatusResource(Status.EMPTY, null)
    else when(this.stage) {
        Stage.LOADING ->
            SimpleStatusResource(Status.LOADING, null)
        Stage.EMPTY ->
            SimpleStatusResource(Status.EMPTY, null)
        Stage.DONE ->
            SimpleStatusResource(Status.SUCCESS, null)
        Stage.ERROR ->
            SimpleStatusResource(Status.ERROR, null)
    }
}

fun ServerPost.serverPostToMoment(): Moment {
    val userInfo = this.author?: QQUser.UNKNOWN_USER
    // A missing author falls back to QQUser.UNKNOWN_USER, and type-specific fields start as null.
    // isFavored is true only for the value 1.
    val moment =  Moment(
        id = this.id,
        userId = userInfo.userId,
        userName = userInfo.nickName,
        avatar = userInfo.avatar,
        age = userInfo.age,
        gender = userInfo.gender,
        constellation = userInfo.constellation,
        content = null, pictures = null, tags = null, photoStory = null, signature = null, friendInfo = null, video = null,
        publishTime = this.createdAt,
        publishLoc = this.location.readableLoc,
        favors = this.thumbUpCount,
        isFavored = this.isFavored == 1,
        type = this.type,
        commentCount = this.commentCount,
        topics = this.topics
    )

    // Each branch decodes detail with the class for that type; if fromJson gives null, text fields
    // stay null and numbers become 0. Unknown types keep the base moment.
    return when(type) {
            // images
            Moment.TYPE_MULTI_IMAGES -> {
                val details = this.detail.fromJson<ServerPost.ImagesDetails>(ServerPost.ImagesDetails::class.java)
                moment.copy(content = details?.text, pictures = details?.images)
            }
            // video
            Moment.TYPE_VIDEO -> {
                val details = this.detail.fromJson<ServerPost.VideoDetails>(ServerPost.VideoDetails::class.java)
                moment.copy(content = details?.text,
                    video = QQVideo("",
                        coverUrl = details?.coverImageUrl,
                        width = details?.width ?: 0,
                        height = details?.height ?: 0,
                        duration = details?.duration ?: 0,
                        sourceUrl = details?.url))
            }
            // text
            Moment.TYPE_TEXT -> {
                val details = this.detail.fromJson<ServerPost.TextDetails>(ServerPost.TextDetails::class.java)
                moment.copy(content = details?.text)
            }
            // new friend
            Moment.TYPE_NEW_FRIEND -> {
                val details = this.detail.fromJson<ServerPost.NewFriendDetail>(ServerPost.NewFriendDetail::class.java)
                // friendInfo is built positionally from the detail's nickname, current portrait,
                // height, education, occupation and photos, with constants in the other slots.
                // Each photo URL becomes a QQImage with zero sizes.
                moment.copy(friendInfo = QQUser(
                    null,
                    0,
                    details?.userNickname,
                    details?.portrait?.current,
                    25,
                    details?.height,
                    details?.education,
                    details?.occupation,
                    false,
                    "暂时没有签名",
                    "没有星座",
                    "",
                    details?.photo?.map { QQImage(it, 0, 0, "", 0) },
                    null,
                    null,
                    null,
                    null
                ))
            }
            // new signature
            Moment.TYPE_NEW_SIGNATURE -> {
                val details = this.detail.fromJson<ServerPost.NewSignatureDetails>(ServerPost.NewSignatureDetails::class.java)
                moment.copy(signature = UserSignature(details?.introduction?: ""))
            }
            // life image
            Moment.TYPE_PHOTO_STORY -> {
                val details = this.detail.fromJson<ServerPost.LifeImageDetails>(ServerPost.LifeImageDetails::class.java)
                // The photo description fills both the moment content and the image's description.
                moment.copy(content = details?.photoDesc,
                    photoStory = QQImage(details?.photoUrl, details?.height ?: 0, details?.width ?: 0, details?.photoDesc, details?.size ?: 0))
            }
            // tags
            Moment.TYPE_NEW_TAGS -> {
                val details = this.detail.fromJson<ServerPost.TagsDetails>(ServerPost.TagsDetails::class.java)
                moment.copy(tags = details?.tags)
            }
            else -> {
                moment
            }
        }.also {
            // The cursor id is stored on whichever moment the when returned, so it is set on the
            // copy and not only on the base.
            it.put("cursor_id", this@serverPostToMoment.cursorId)
        }
}
