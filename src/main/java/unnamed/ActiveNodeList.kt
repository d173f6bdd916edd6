/*
 * A list head that serves as its own session and always reports itself active; when the debug flag
 * is on, its string form walks the node chain and prints only the completion handler nodes,
 * separated by commas.
 */
package unnamed

internal class ActiveNodeList : ListNodeBase(), Connectable {
    public fun describeList(s: String): String {
        val builder = StringBuilder().append("List{").append(s).append("}[")
        var node = nextValue() as BaseTask
        var isInvocationNode = true
        // The chain loops back to this head, so the walk stops on returning here; nodes that are
        // not completion handlers are skipped.
        while (node != this) {
            if (node is CompletionHandlerNode) {
                if (isInvocationNode) {
                    isInvocationNode = false
                } else builder.append(", ")
                builder.append(node)
            }
            node = node.nextNode()
        }
        return builder.append("]").toString()
    }

    override fun toString(): String {
        return if (DebugFlag.enabled) {
            describeList("Active")
        } else {
            super.toString()
        }
    }

    public override val session: ActiveNodeList
        get() {
            return this
        }
    public override val isActive: Boolean
        get() {
            return true
        }
}
