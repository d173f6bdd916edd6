/*
 * Wraps a DateRepository passed in and exposes it as datesRepo.
 */
package unnamed

class DatesRepoHolder(datesRepoIn: DateRepository) {
    val datesRepo = datesRepoIn
}
