/*
 * An internal CoroutineJob that receives each EventPayload through handle; any use of it fails to
 * compile.
 */
package unnamed

@Deprecated(
    message = "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
) internal interface InternalListener : CoroutineJob {
    fun handle(payload: EventPayload)
}
