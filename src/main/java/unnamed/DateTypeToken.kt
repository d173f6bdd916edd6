/*
 * Gson TypeToken subclass that supplies the Date type for parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.date.vo.Date

class DateTypeToken : TypeToken<Date>()
