/*
 * Paging state for content with just one page: it is the start page and never has a next one.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.PageIn

class SinglePage : PageIn {
    override fun nextPage(): Unit? = null

    override fun isStartPage(): Boolean = true
    override fun hasNextPage(): Boolean = false
}
