/*
 * Paging contract: next page to request, whether more remain, first-page check.
 */
package com.dorrelix.qiaoqiao.base.vo

interface PageIn {
    fun nextPage(): Any?
    fun hasNextPage(): Boolean
    fun isStartPage(): Boolean

    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
