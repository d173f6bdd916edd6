package com.dorrelix.qiaoqiao.base.vo

data class DirectionPagedResource<T>(val isNegativeDirection: Boolean,
                                     val isListIdChanged: Boolean,
                                     val pagedResource: PagedResource<T>)
    : AbsStatusResource<List<T>>(pagedResource.data, pagedResource.status, pagedResource.statusMsg), PageIn {
    /**
     * A negative-direction (swipe-down) load marks the start page; paging state comes from the
     * wrapped pagedResource.
     */
    override fun isStartPage(): Boolean = isNegativeDirection
    
    override fun hasNextPage(): Boolean = pagedResource.hasNextPage()
    
    override fun nextPage(): Any? = pagedResource.nextPage()
}
