package com.dorrelix.qiaoqiao.repo

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.PeopleReport

import kotlin.Pair

/**
 * The nearby list pages by page number plus the previous page's listId. Both listId and geoData
 * are nullable. Report calls return status only.
 */
interface NearbyPeopleIn {

    /**
     * 按照位置获取推荐附近人
     * @param page 页码
     * @param size 期望分页大小
     * @param listId 上页的列表 id
     * @param geoData 当前地理位置信息
     */
    fun getNearbyPeople(page: Int, size: Int, listId: String?, geoData: Pair<Float, Float>?): LiveData<PagedResource<NearbyPeople>>


    /**
     * 用户上报采集行为
     * @param peopleReport 上报数据
     */
    fun reportViews(peopleReport: PeopleReport): LiveData<QQResource<Any>>


    /**
     * 进入附近的人动作记录上报
     * @param flippedNum 翻转的卡片数量
     */
    fun reportEnterNearbyPeople(flippedNum: Int): LiveData<QQResource<Any>>
}
