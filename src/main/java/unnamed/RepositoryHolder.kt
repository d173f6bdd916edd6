/*
 * Holds an IntendedUserSource as a read-only property.
 */
package unnamed

class RepositoryHolder(val repo: IntendedUserSource)
