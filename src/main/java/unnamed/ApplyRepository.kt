package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.home.bean.ApplyBean

/** 应约列表仓库契约。 */
interface ApplyRepository {
    /**
     * 按页码加载应约列表。
     *
     * @param page 页码
     * @param pageSize 每页条数
     * @return 分页请求结果
     */
    fun loadApplies(page: Int, pageSize: Int): LiveData<PagedResource<ApplyBean>>
}
