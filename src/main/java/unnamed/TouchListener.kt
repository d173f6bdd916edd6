package unnamed

import com.dorrelix.qiaoqiao.base.vo.TouchData

/** Receives clicks and long clicks on list rows; clickType is the row's adapter position. */
interface TouchListener {
    fun onTouchData(touchData: TouchData, clickType: Int)
}
