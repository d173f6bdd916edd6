/*
 * Declares reporting calls that send feed view, click and read actions as ActionReport lists, plus
 * two events for the feed's location permission prompt. Each call returns LiveData of
 * QQResource<Any>.
 */
package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.vo.ActionReport

interface MomentReportIn {
    /**
     * 动态浏览
     */
    fun submitPostsViewActions(viewActions: List<ActionReport>): LiveData<QQResource<Any>>

    /**
     * 动态点击
     */
    fun submitPostClickEvent(viewActions: List<ActionReport>): LiveData<QQResource<Any>>

    /**
     * 动态停留滚动
     */
    fun submitPostsReadActions(viewActions: List<ActionReport>): LiveData<QQResource<Any>>

    /**
     * 请求位置信息权限 Feed
     */
    fun locationPermsShow(): LiveData<QQResource<Any>>

    /**
     * 同意请求位置信息权限 Feed
     */
    fun locationPermsRequestGrant(): LiveData<QQResource<Any>>
}
