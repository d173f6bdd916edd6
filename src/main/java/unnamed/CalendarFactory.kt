/*
 * Creates a new Calendar in the default time zone on each call, and serves as a lazy initializer.
 */
package unnamed

import java.util.Calendar
import java.util.TimeZone

object CalendarFactory : (() -> Calendar) {
    override fun invoke(): Calendar = Calendar.getInstance(TimeZone.getDefault())
}
