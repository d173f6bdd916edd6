/*
 * Rounds a location to two decimals as a (longitude, latitude) float pair, keeping the resource's
 * status and message.
 */
package unnamed

import android.location.Location
import androidx.arch.core.util.Function
import com.dorrelix.qiaoqiao.base.vo.QQResource
import java.util.Locale

/**
 * 经纬度只保留小数点后两位
 */
class LocationPairMapper : Function<QQResource<Location>, QQResource<Pair<Float, Float>?>> {
    override fun apply(input: QQResource<Location>): QQResource<Pair<Float, Float>?> {
        // No location data gives a null pair.
        val pair = input.data?.let {
            val lng = it.longitude
            val lat = it.latitude
            // Locale.ROOT keeps a dot separator so toFloatOrNull parses it; 116.4074 becomes
            // "116.41" and then 116.41f.
            Pair(
                String.format(Locale.ROOT, "%.2f", lng).toFloatOrNull(),
                String.format(Locale.ROOT, "%.2f", lat).toFloatOrNull()
            )
        }.let {
            if (it?.first == null || it.second == null) null
            else it.let { it1 -> Pair(it1.first!!, it1.second!!) }
        }
        return QQResource(input.status, pair, input.statusMsg)
    }
}
