@file:JvmName("QQStateUtil")

package com.dorrelix.qiaoqiao.utils

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.vo.ServerPost
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.JsonUtil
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
 * Checks run in order, so a resource reporting both isEmpty and isLoaded shows the empty state.
 * Null, loaded and unknown statuses all hide the view.
 */
fun StatusResource?.resourceToState() =
    when {
        this == null -> {
            QQStateView.State.hide()
        }
        this.isEmpty -> {
            QQStateView.State.empty("没有内容")
        }
        this.isLoaded -> {
            QQStateView.State.hide()
        }
        this.isLoading -> {
            QQStateView.State.loading()
        }
        this.isError -> {
            QQStateView.State.error(
                statusMsg ?: "网络不好，请点击重试")
        }
        else -> {
            QQStateView.State.hide()
        }
    }

/**
 * Unlike resourceToState, a null or loaded resource is hidden before isEmpty is checked, so a
 * loaded empty resource stays hidden. Every non-empty state carries the loading GIF.
 */
fun StatusResource?.resourceToState2() =
    when {
        // 默认不显示
        this == null || this.isLoaded -> {
            QQStateView.State(QQStateView.Type.HIDE,
                loadingImage = DrawableUtil.getGifDrawable(R.drawable.loading)) // hide
        }
        this.isEmpty -> {
            QQStateView.State.empty("没有内容")
        }
        this.isLoading -> {
            QQStateView.State(QQStateView.Type.LOADING,
                loadingImage = DrawableUtil.getGifDrawable(R.drawable.loading))
        }
        this.isError -> {
            val msg = statusMsg
            // A null message, or one of 20 or more characters, is replaced by the generic text. A
            // 19-character message is shown as is.
            val showMsg =
                if (msg == null || msg.length >= 20) "网络加载失败，请重试"
                else msg
            QQStateView.State(QQStateView.Type.ERROR, showMsg,
                DrawableUtil.getDrawable(R.drawable.ic_state_error_network),
                loadingImage = DrawableUtil.getGifDrawable(R.drawable.loading))
        }
        else -> {
            QQStateView.State(QQStateView.Type.HIDE,
                loadingImage = DrawableUtil.getGifDrawable(R.drawable.loading)) // hide
        }
    }



/**
 * A null action maps to EMPTY, not LOADING. Each stage maps one to one, DONE becoming SUCCESS, and
 * no message is carried over.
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
    // A missing author falls back to QQUser.UNKNOWN_USER, so the user fields below never read from
    // null.
    val userInfo = this.author?: QQUser.UNKNOWN_USER
    val moment =  Moment(
        postId = this.id,
        userId = userInfo.userId,
        nickName = userInfo.nickName,
        userPortrait = userInfo.avatar,
        userAge = userInfo.age,
        userGender = userInfo.gender,
        userConstellation = userInfo.constellation,
        postTime = this.createdAt,
        postLocation = this.location.readableLoc,
        thumbUpCount = this.thumbUpCount,
        thumbUp = this.isFavored == 1,
        postType = this.type,
        commentCount = this.commentCount,
        topics = this.topics
    )

    // The base moment holds the fields shared by all types, and each branch adds what it parses
    // from detail. If detail fails to parse, the added fields come out null or 0. Unknown types
    // return the base unchanged.
    return when(type) {
            // images
            4 -> {
                val details = JsonUtil.fromJson<ServerPost.ImagesDetails>(this.detail, ServerPost.ImagesDetails::class.java)
                moment.copy(textContent = details?.text, images = details?.images)
            }
            // video
            5 -> {
                val details = JsonUtil.fromJson<ServerPost.VideoDetails>(this.detail, ServerPost.VideoDetails::class.java)
                moment.copy(textContent = details?.text,
                    video = QQVideo("",
                        coverImageUrl = details?.coverImageUrl,
                        coverImageW = details?.width ?: 0,
                        coverImageH = details?.height ?: 0,
                        videoDuration = details?.duration ?: 0,
                        videoUrl = details?.url))
            }
            // text
            1 -> {
                val details = JsonUtil.fromJson<ServerPost.TextDetails>(this.detail, ServerPost.TextDetails::class.java)
                moment.copy(textContent = details?.text)
            }
            // new friend
            10 -> {
                val details = JsonUtil.fromJson<ServerPost.NewFriendDetail>(this.detail, ServerPost.NewFriendDetail::class.java)
                // Type 10 replaces userInfo with one built from the detail plus fixed placeholder
                // values. Photos get zero sizes.
                moment.copy(userInfo = QQUser(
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
            11 -> {
                val details = JsonUtil.fromJson<ServerPost.NewSignatureDetails>(this.detail, ServerPost.NewSignatureDetails::class.java)
                moment.copy(userSignature = UserSignature(details?.introduction?: ""))
            }
            // life image
            3 -> {
                val details = JsonUtil.fromJson<ServerPost.LifeImageDetails>(this.detail, ServerPost.LifeImageDetails::class.java)
                moment.copy(textContent = details?.photoDesc,
                    image = QQImage(details?.photoUrl, details?.height ?: 0, details?.width ?: 0, details?.photoDesc, details?.size ?: 0))
            }
            // tags
            12 -> {
                val details = JsonUtil.fromJson<ServerPost.TagsDetails>(this.detail, ServerPost.TagsDetails::class.java)
                moment.copy(userTags = details?.tags)
            }
            else -> {
                moment
            }
        }.also {
            // The cursor is set on whichever moment the branch returns, so every post type keeps
            // its cursorId.
            it["cursor_id"] = this@serverPostToMoment.cursorId
        }
}
