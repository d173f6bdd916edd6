/*
 * Declares loading the topic list, delivered as a paged resource through LiveData.
 */
package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.vo.Topic

interface TopicsRepoIn {

    /**
     * 获取话题列表
     */
    fun loadTopics(): LiveData<PagedResource<Topic>>
}
