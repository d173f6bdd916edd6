/*
 * Abstract type that joins CancelHandler behaviour with the Job interface and adds nothing of its
 * own.
 */
package unnamed

internal abstract class JobBase : CancelHandler(), Job {

}
