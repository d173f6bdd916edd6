/*
 * Abstract type that is both a ListNode and a NodeHandle, adding no members.
 */
package unnamed

abstract class ActiveJobBase : ListNode(), NodeHandle
