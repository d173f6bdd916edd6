/*
 * Wraps a DateRepository so it can be passed around as one value.
 */
package unnamed

class DateRepoHolder (
    val dateRepo: DateRepository
)
