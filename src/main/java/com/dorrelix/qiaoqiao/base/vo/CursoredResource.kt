/*
 * Holds one cursor-paged list together with its load status and its current, next and previous
 * cursors, and answers paging queries from them. A null current cursor with nothing loaded stands
 * for the first page, not yet fetched.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status

data class CursoredResource<out T>(val currentCursor: String?,
                                   val nextCursor: String?,
                                   val preCursor: String?,
                                   override val data: List<T>?,
                                   override val status: Status,
                                   override val statusMsg: String? = null) : AbsStatusResource<List<T>>(data, status, statusMsg), PageIn {
    // Without a cursor that is not yet loaded or empty, another page is always assumed.
    override fun hasNextPage() = if (currentCursor != null || isLoaded || isEmpty) {
        // A next cursor equal to the current one stops paging, so a cursor that points back to
        // itself cannot loop.
        !nextCursor.isNullOrEmpty() && nextCursor != currentCursor
    } else {
        true
    }

    override fun isStartPage() = currentCursor.isNullOrEmpty()

    /**
     * Null before the first load means fetch from the start; after that, the stored next cursor is
     * returned as is.
     */
    override fun nextPage(): String? = if (currentCursor == null && !isLoaded) {
        null
    } else {
        nextCursor
    }

    companion object {
        fun <T> empty(currentCursor: String?): CursoredResource<T> {
            return CursoredResource(currentCursor, null, null, null, Status.EMPTY)
        }

        fun <T> loading(currentCursor: String?): CursoredResource<T> {
            return CursoredResource(currentCursor, null, null, null, Status.LOADING)
        }

        fun <T> simpleNull(): CursoredResource<T> {
            return CursoredResource(null, null, null, null, Status.NULL)
        }
    }
}
