/*
 * Serves the moment details screen: each public request writes a value into a private
 * MutableLiveData trigger, and switchMap turns it into the matching repository LiveData for the
 * moment, comments, posting or deleting. Every request method first checks the status of the
 * current result, so a new request does not replace one still loading. Reply target and refresh
 * events are plain MutableLiveData that the screen sets and observes. The topic id is read when a
 * post request is mapped, so setTopicId must come before postComment.
 */
package com.dorrelix.qiaoqiao.ui.momentdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.repo.CommentsRepoIn
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.vo.Comment
import com.dorrelix.qiaoqiao.vo.CommentVoIn
import com.dorrelix.qiaoqiao.vo.Moment

class MomentDetailViewModel constructor(private val commentsRepoIn: CommentsRepoIn, private val momentsRepoIn: MomentsRepoIn) : ViewModel() {

    /**
     * size defaults to 20 per page, and cursorId is null for the first request made before any
     * comments have loaded.
     */
    private data class CommentsRequest(val cursorId: String?, val momentId: String, val size: Int = 20)
    private data class PostCommentRequest(val momentId: String, val content: String, val source: String, val replyCommentId: String?)

    private val _loadMomentDetails = MutableLiveData<String>()
    val momentDetailsLiveData: LiveData<QQResource<Moment>> = Transformations.switchMap(_loadMomentDetails) {
        momentsRepoIn.loadMoment(it)
    }

    private val _loadComments = MutableLiveData<CommentsRequest>()
    val commentsLiveData: LiveData<CursoredResource<Comment>> = Transformations.switchMap(_loadComments) {
        commentsRepoIn.loadComments(it.momentId, it.cursorId, it.size)
    }

    private val _postComment = MutableLiveData<PostCommentRequest>()
    val postCommentResult: LiveData<QQResource<Comment>> =
        Transformations.switchMap(_postComment) {
            // A null replyCommentId is sent as an empty string, and the topic id is whatever
            // _topicIdLiveData holds at this moment, which may be null.
            commentsRepoIn.replyComment(it.momentId, it.replyCommentId ?: "", it.content,
                it.source, _topicIdLiveData.value)
        }

    private val _deleteComment = MutableLiveData<String>()
    // The result carries the id of the deleted comment as its data
    val deleteCommentResult: LiveData<QQResource<String>> = Transformations.switchMap(_deleteComment) { commentId ->
        commentsRepoIn.deleteComment(commentId).map { QQResource(it.status, commentId, it.statusMsg) }
    }

    /**
     * Holds the comment currently being replied to, or null when replying to the moment itself.
     */
    val replyComment = MutableLiveData<CommentVoIn?>()

    val refreshEvent = MutableLiveData<RefreshAction>()
    private val _topicIdLiveData = MutableLiveData<String>()
    fun setTopicId(topicId: String?){
        _topicIdLiveData.value = topicId
    }

    fun setMomentId(id: String) {
        // Once details are loading or loaded, every later call is ignored, even one with a
        // different id.
        if (StatusResource.isLoadingOrLoaded(momentDetailsLiveData.value?.status)) return
        _loadMomentDetails.value = id
    }

    fun loadNextPageComments(momentId: String) {
        val commentsRes = commentsLiveData.value
        // A page still loading blocks another request. A loaded result with no next page sends a
        // swipe-up EMPTY refresh event instead of a request.
        if (StatusResource.isLoading(commentsRes?.status)) return
        if (commentsRes != null && !commentsRes.hasNextPage()) {
            refreshEvent.postValue(RefreshAction.swipeUp(RefreshAction.Stage.EMPTY))
            return
        }
        // This is null when nothing has loaded yet, so the first call asks for the first page.
        val nextPage = commentsRes?.nextPage()
        _loadComments.value = CommentsRequest(nextPage, momentId)
    }

    fun postComment(commentId: String, content: String, source: String, replyCommentId: String?) {
        // The first argument becomes the request's momentId.
        if (StatusResource.isLoading(postCommentResult.value?.status)) return
        _postComment.value = PostCommentRequest(commentId, content, source, replyCommentId)
    }

    fun deleteComment(id: String) {
        // A delete still loading causes the new id to be dropped, not queued.
        if (StatusResource.isLoading(deleteCommentResult.value?.status)) return
        _deleteComment.value = id
    }

    fun clearReplyComment() {
        replyComment.value = null
    }

    fun setReplyComment(commentVoIn: CommentVoIn) {
        replyComment.value = commentVoIn
    }

}
