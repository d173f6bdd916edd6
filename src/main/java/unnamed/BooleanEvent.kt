package unnamed

/**
 * An event carrying one flag, e.g. "grant_location_permission" with true.
 */
class BooleanEvent(val value: Boolean)
