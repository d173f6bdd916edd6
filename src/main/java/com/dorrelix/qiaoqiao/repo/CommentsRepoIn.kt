package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.vo.Comment

/**
 * Each call returns LiveData wrapping the result in a resource type. Loading pages by cursor, and
 * the cursor is nullable. deleteComment carries no typed payload, so only its status matters.
 */
interface CommentsRepoIn {
    /**
     * 获取评论
     * @param momentId 动态 ID
     * @param cursor 分页游标
     * @param size 期望页大小
     */
    fun loadComments(
        momentId: String, cursor: String?, size: Int
    ): LiveData<CursoredResource<Comment>>


    /**
     * 新增评论
     * @param momentId 动态 ID
     * @param content 评论内容文字
     * @param source 来源
     */
    fun postComment(momentId: String, content: String, source: String): LiveData<QQResource<Comment>>


    /**
     * 回复评论
     * @param momentId 动态 ID
     * @param repliedCommentId 被回复的评论 ID
     * @param content 回复内容文字
     * @param source 来源
     * @param topicId 动态所属话题 ID
     */
    fun replyComment(
        momentId: String, repliedCommentId: String, content: String, source: String, topicId: String?
    ): LiveData<QQResource<Comment>>


    /**
     * 删除评论
     * @param commentId 评论 ID
     */
    fun deleteComment(commentId: String): LiveData<QQResource<Any>>
}
