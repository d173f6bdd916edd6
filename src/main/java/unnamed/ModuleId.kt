/*
 * Wraps a class name so it can key modules and load their class by reflection; equality and hash
 * code depend only on that name.
 */
package unnamed

class ModuleId(val clzName: String) {

    @Suppress("UNCHECKED_CAST")
    fun <T> loadClass(): Class<T> {
        return Class.forName(clzName) as Class<T>
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleId) return false

        if (clzName != other.clzName) return false

        return true
    }

    override fun hashCode(): Int {
        return clzName.hashCode()
    }

    override fun toString(): String {
        return "ModuleId(clzName=$clzName)"
    }


}
