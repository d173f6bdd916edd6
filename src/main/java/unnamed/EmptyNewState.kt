/*
 * Inactive state holding a NodeList; toString lists its contents only while debug output is
 * enabled.
 */
package unnamed

class EmptyNewState(val list: NodeList) : Connectable {
    override val session: NodeList get() = list
    override fun isActive(): Boolean = false
    override fun toString(): String = if (DebugFlag.enabled) list.describeList("New") else super.toString()
}
