/*
 * Holds a DateRepository as a public read-only property.
 */
package unnamed

class RepoHolder2(val repo: DateRepository)
