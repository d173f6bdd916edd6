package unnamed

import com.dorrelix.qiaoqiao.base.vo.DecoupleBody

/**
 * Data class event carrying one DecoupleBody; equality compares only that body.
 */
data class RemoveSessionEvent(val decoupleBody: DecoupleBody)
