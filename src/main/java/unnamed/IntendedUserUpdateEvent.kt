/*
 * Event data with an optional meet id and source, plus a required body type.
 */
package unnamed

data class IntendedUserUpdateEvent(
    val meetId: String?,
    val source: String?,
    val bodyType: String
)
