/*
 * Wraps one page of a list with its load status and paging numbers, and implements PageIn so
 * callers can pick the page to fetch next. The companion factories fill unknown counts with -1.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status.EMPTY
import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status.LOADING
import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status.NULL
import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status.SUCCESS

data class PagedResource<T>(
    override val status: StatusResource.Status,
    val page: Int,
    val pageSize: Int,
    val totalPage: Int,
    val nextPage: Int,
    val prePage: Int,
    val totalCount: Long,
    val msg: String?,
    val listId: String? = null, // 列表唯一值
    val sourceType: StatusResource.SourceType = StatusResource.SourceType.SERVER,
    override val data: List<T>?,
) : AbsStatusResource<List<T>>(data, status, msg), PageIn {

    /**
     * True after an error on page 1 or later, or after a load whose nextPage exceeds a positive
     * current page; for example, page 2 with nextPage 3 gives true.
     */
    override fun hasNextPage(): Boolean = (
            page >= 1 && isError ||
                    (isLoaded && nextPage() > page && page > 0)
            )

    override fun isStartPage(): Boolean = page == 1
    /**
     * Once loaded or empty, the stored nextPage is returned; otherwise the current page is
     * repeated, falling back to 1 when page is 0 or below.
     */
    override fun nextPage(): Int = if (isLoaded || isEmpty) nextPage else if (page > 1) page else 1

    companion object {
        fun <T> loading(page: Int, pageSize: Int) = PagedResource<T>(LOADING, page, pageSize, -1, -1, -1, -1, null, data = null)
        fun <T> success(page: Int, pageSize: Int, totalPage: Int, data: List<T>?) =
            PagedResource<T>(SUCCESS, page, pageSize, totalPage, -1, -1, -1, null, data = data)

        fun <T> simpleNull(page: Int, pageSize: Int, listId: String?) =
            PagedResource<T>(NULL, page, pageSize, -1, -1, -1, -1, null, listId, data = null)

        fun <T> empty(page: Int, pageSize: Int = PageIn.DEFAULT_PAGE_SIZE) = PagedResource<T>(EMPTY, page, pageSize, -1, -1, -1, -1, null, data = null)
    }
}
