/*
 * Error code and payload that DialogObserver uses to build a dialog.
 */
package unnamed

data class UserNotQualifiedEvent(val errorCode: Int, val data: String)
