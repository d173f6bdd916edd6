/*
 * Comment operations for moments through QQApiService: paged loading, posting, replying and
 * deleting. Each method builds a parameter map and enqueues an asynchronous call. A callback
 * adapter fills a fresh MutableLiveData, which the method returns at once, so callers must observe
 * it to get the result.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.repo.CommentsRepoIn
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.CallbackDeserializeAdapter
import com.dorrelix.qiaoqiao.repo.callbacks.ListCallbackAdapter2
import com.dorrelix.qiaoqiao.repo.callbacks.NothingCallback
import com.dorrelix.qiaoqiao.vo.Comment
import com.dorrelix.qiaoqiao.vo.CommentWrapper

class MomentCommentsRepoImpl(private val qqApiService: QQApiService
) : CommentsRepoIn {

    override fun loadComments(momentId: String, cursor: String?, size: Int): LiveData<CursoredResource<Comment>> {
        val callbackData = MutableLiveData<CursoredResource<Comment>>()
        val bizParams = mutableMapOf<String, Any>(
                "post_id" to momentId,
                "limit" to size
        ).apply {
            // A null or empty cursor leaves cursor_id out of the request. The literal post_id key
            // matches KEY_MOMENT_ID.
            cursor.takeUnless { it.isNullOrEmpty() }?.run { put("cursor_id", this) }
        }
        qqApiService.loadMomentComments(map = bizParams)
                .enqueue(ListCallbackAdapter2(CursoredResource.empty(cursor), callbackData))
        return callbackData
    }

    /**
     * Posting is a reply with an empty replied comment id and a null topic, so neither optional
     * key is sent.
     */
    override fun postComment(momentId: String, content: String, source: String): LiveData<QQResource<Comment>> =
        replyComment(momentId, "", content, source, null)

    override fun replyComment(momentId: String, repliedCommentId: String, content: String, source: String, topicId: String?): LiveData<QQResource<Comment>> {
        val callbackData = MutableLiveData<QQResource<CommentWrapper>>()
        val bizParams = mutableMapOf<String, Any>(
                KEY_MOMENT_ID to momentId,
                KEY_CONTENT to content,
                KEY_SOURCE to source
        ).apply {
            if (repliedCommentId.isNotEmpty()) {
                put(KEY_REPLIED_COMMENT_ID, repliedCommentId)
            }
            if (!topicId.isNullOrEmpty()) {
                put(KEY_SOURCE_TOPIC_ID, topicId)
            }
        }
        qqApiService.post(URL_COMMENT_POST, bizParams)
                .enqueue(CallbackDeserializeAdapter(CallbackAdapter(callbackData), object : TypeToken<QQApiResponse<CommentWrapper>>() {}.type))
        // Unwraps the CommentWrapper to its comment and keeps the status and message. The code is
        // assigned after construction because the constructor does not take it.
        // Transformations.map runs this only while the returned LiveData has an active observer.
        return Transformations.map(callbackData) {
            QQResource(it.status, it.data?.comment, it.statusMsg).also { res ->
                res.code = it.code
            }
        }
    }

    override fun deleteComment(commentId: String): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        val bizParams = mapOf<String, Any?>(
                KEY_COMMENT_ID to commentId
        )
        qqApiService.post(URL_COMMENT_DELETE, bizParams).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    companion object {
        /**
         * Endpoint paths passed to qqApiService.post. The KEY_ constants below are the parameter
         * names sent with them.
         */
        private const val URL_COMMENT_POST = "square/comment"
        private const val URL_COMMENT_DELETE = "square/comment/delete"

        private const val KEY_MOMENT_ID = "post_id"
        private const val KEY_COMMENT_ID = "comment_id"
        private const val KEY_REPLIED_COMMENT_ID = "replied_comment_id"
        private const val KEY_CONTENT = "content"
        private const val KEY_SOURCE = "source"
        private const val KEY_SOURCE_TOPIC_ID = "source_topic_id"

    }
}
