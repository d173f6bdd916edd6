/*
 * Sends reports about square posts and location-permission prompts through QQApiService. Each
 * method builds a parameter map, enqueues a post with a NothingCallback on a fresh MutableLiveData
 * and returns that LiveData at once, so callers may ignore it. The action-reporting methods send
 * the whole list as events and take the shared fields from its first item.
 */
package com.dorrelix.qiaoqiao.repo.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.repo.MomentReportIn
import com.dorrelix.qiaoqiao.repo.callbacks.NothingCallback
import com.dorrelix.qiaoqiao.vo.ActionReport

class MomentReportImpl(
        private val qqApiService: QQApiService
) : MomentReportIn {

    override fun submitPostsReadActions(viewActions: List<ActionReport>): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        val bizParams = mapOf<String, Any?>(
                PARAM_EVENTS to viewActions,
                PARAM_SOURCE to (viewActions.getOrNull(0)?.source ?: "")
        )
        qqApiService.post(URL_REPORT_READ_ACTIONS, bizParams).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    override fun submitPostsViewActions(viewActions: List<ActionReport>): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        val bizParams = mutableMapOf<String, Any?>(
                PARAM_EVENTS to viewActions,
                PARAM_SOURCE to (viewActions.getOrNull(0)?.source ?: "")
        ).apply {
            // Unlike read reports, view reports add source_topic_id, and only when the first
            // action has a non-empty one. Topic ids on later actions are not sent.
            viewActions.getOrNull(0)?.sourceTopicId?.takeUnless { it.isNullOrEmpty() }?.let { tid ->
                put(PARAM_SOURCE_TOPIC_ID, tid)
            }
        }
        qqApiService.post(URL_REPORT_VIEWED_ACTIONS, bizParams).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    override fun submitPostClickEvent(viewActions: List<ActionReport>): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        val bizParams = mutableMapOf<String, Any?>(
                PARAM_EVENTS to viewActions,
                PARAM_SOURCE to (viewActions.getOrNull(0)?.source ?: "")
        ).apply {
            // Follows the same rule as view reports: the topic id comes from the first action and
            // is dropped when null or empty.
            viewActions.getOrNull(0)?.sourceTopicId?.takeUnless { it.isNullOrEmpty() }?.let { tid ->
                put(PARAM_SOURCE_TOPIC_ID, tid)
            }
        }
        qqApiService.post(URL_REPORT_CLICK, bizParams).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    override fun locationPermsShow(): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        // The prompt events carry no parameters, so the endpoint alone tells which event happened.
        qqApiService.post(URL_REPORT_LOC_PERMS_SHOW, mapOf()).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    override fun locationPermsRequestGrant(): LiveData<QQResource<Any>> {
        val callbackData = MutableLiveData<QQResource<Any>>()
        qqApiService.post(URL_REPORT_LOC_PERMS_REQUEST, mapOf()).enqueue(NothingCallback(callbackData))
        return callbackData
    }

    companion object {
        private const val URL_REPORT_READ_ACTIONS = "report/square/post/read"
        private const val URL_REPORT_CLICK = "report/square/post/click"
        private const val URL_REPORT_LOC_PERMS_SHOW = "report/square/post/location_permission_prompt/show"
        private const val URL_REPORT_LOC_PERMS_REQUEST = "report/square/post/location_permission_prompt/click"
        /**
         * This path is outside the report/ prefix that the other report endpoints use.
         */
        private const val URL_REPORT_VIEWED_ACTIONS = "square/posts/view"
        private const val PARAM_EVENTS = "events"
        private const val PARAM_SOURCE = "source"
        private const val PARAM_SOURCE_TOPIC_ID = "source_topic_id"
    }
}
