package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.vo.FavorResult
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.MomentDeleteResult

import kotlin.Pair

/**
 * Topic and nearby feeds page by page number and return PagedResource. Friend and personal feeds
 * page by a nullable cursor and return CursoredResource. listId and geoData are nullable for
 * nearby loads. favorMoment handles both favouring and unfavouring, selected by the favor flag.
 */
interface MomentsRepoIn {

    /**
     * 获取动态
     * @param momentId 动态ID
     */
    fun loadMoment(momentId: String): LiveData<QQResource<Moment>>

    /**
     * 获取指定话题下的动态
     * @param topicId 话题ID
     * @param size 期望页大小
     * @param page 分页页码
     */
    fun loadMomentsByTopic(topicId: String, size: Int, page: Int): LiveData<PagedResource<Moment>>

    /**
     * 获取好友动态
     * @param cursorId 分页游标
     * @param size 期望页大小
     */
    fun loadFriendMoments(cursorId: String?, size: Int): LiveData<CursoredResource<Moment>>

    /**
     * 获取个人动态列表
     * @param cursorId 分页游标
     * @param size 期望页大小
     * @param userId 个人信息用户id
     */
    fun loadPersonalMoments(cursorId: String?, size: Int, userId: String): LiveData<CursoredResource<Moment>>

    /**
     * 获取同城动态
     * @param page 分页页码
     * @param size 期望页大小
     * @param listId 列表ID
     * @param geoData 地理位置信息
     */
    fun loadNearbyMoments(page: Int, size: Int, listId: String?, geoData: Pair<Float, Float>?): LiveData<PagedResource<Moment>>

    /**
     * 上报查看新的好友动态
     * @param cursorId 游标
     */
    fun reportLatestFriendMoment(cursorId: String?): LiveData<QQResource<Any>>

    /**
     * 动态删除
     * @param momentId 动态 ID
     * @param source 来源
     */
    fun deleteMoment(momentId: String, source: String?): LiveData<QQResource<MomentDeleteResult>>


    /**
     * 动态点赞
     * @param momentId 动态 ID
     * @param favor true: 点赞
     * @param source 点赞的来源
     * @param sourceTopicId 来源话题ID
     */
    fun favorMoment(momentId: String, favor: Boolean, source: String?, sourceTopicId: String?): LiveData<QQResource<FavorResult>>

}
