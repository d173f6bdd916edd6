/*
 * Model type joining ExtEntity's data with the ChatUserInfo interface, adding nothing itself.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.ExtEntity

class ExtEntityModel : ExtEntity(), ChatUserInfo
