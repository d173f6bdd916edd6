/*
 * Creates SimpleDateFormat objects in the default locale for one of three fixed patterns, chosen
 * by a private kind code. The three shared companion instances are used as lazy initializers, and
 * each invoke returns a new formatter.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatFactory private constructor(private val kind: Int) : (() -> SimpleDateFormat) {
    /**
     * The private constructor means only the three codes below can reach this switch.
     */
    override fun invoke(): SimpleDateFormat = when (kind) {
        FULL_DATE -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        SHORT_DATE -> SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        TIME -> SimpleDateFormat("HH:mm", Locale.getDefault())
        else -> throw NullPointerException()
    }

    companion object {
        val fullDateFormatter = DateFormatFactory(FULL_DATE)

        val shortDateFormatter = DateFormatFactory(SHORT_DATE)

        val timeFormatter = DateFormatFactory(TIME)

        private const val FULL_DATE = 0

        private const val SHORT_DATE = 1

        private const val TIME = 2
    }
}
