/*
 * Holds shared formatters and a calendar; each is built by its factory on first access and then
 * reused.
 */
package unnamed

object DateFormats {
    val timeFormat by lazy(DateFormatFactory.timeFormatter)

    val shortDateFormat by lazy(DateFormatFactory.shortDateFormatter)

    val fullDateFormat by lazy(DateFormatFactory.fullDateFormatter)

    val calendar by lazy(CalendarFactory)
}
