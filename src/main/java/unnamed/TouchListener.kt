package unnamed

import com.dorrelix.qiaoqiao.base.vo.TouchData

/** Receives clicks and long clicks on list rows; position is the row's adapter position. */
interface TouchListener {
    fun onTouchData(touchData: TouchData, position: Int)
}
