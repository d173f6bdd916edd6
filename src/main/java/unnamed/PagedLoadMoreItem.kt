/*
 * Status item that pairs a page with another status item and passes that item's status resource to
 * its parent. Equality, hash code and text form use only the page and the item.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.PageIn

class PagedLoadMoreItem(val page: PageIn, val item: StatusItem) : StatusItem(item.statusResource) {

    override fun equals(other: Any?) : Boolean {
        if (this !== other) {
            if (other is PagedLoadMoreItem) {
                if(page == other.page) {
                    if(item == other.item) return true
                }
            }
            return false
        } else {
            return true
        }
    }

    override fun hashCode() : Int {
        // For example, page hash 2 and item hash 5 give 2*31+5 = 67.
        return (page.hashCode() * 31 + item.hashCode())
    }

    override fun toString() : String {
        return StringHelper.createBuilderFrom("PagedLoadMoreItem(page=").append(this.page).append(", item=").append(this.item).append(")").toString()
    }
}
