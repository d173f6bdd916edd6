package com.dorrelix.qiaoqiao.base.vo

data class DirectionPagedResource<T>(val pagedResource: PagedResource<T>,
                                     val refreshAction: RefreshAction)
    : AbsStatusResource<List<T>>(pagedResource.data, pagedResource.status, pagedResource.statusMsg), PageIn {
    /**
     * Swipe-down refresh marks the start page; paging state comes from the wrapped pagedResource.
     */
    override fun isStartPage(): Boolean = refreshAction.isSwipeDown()
    
    override fun hasNextPage(): Boolean = pagedResource.hasNextPage()
    
    override fun nextPage(): Any? = pagedResource.nextPage()
}
