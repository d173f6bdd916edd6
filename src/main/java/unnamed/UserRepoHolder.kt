/*
 * Holds one relation data source, given at construction.
 */
package unnamed

class UserRepoHolder(@JvmField val userRepoIn: RelationDataSource)
