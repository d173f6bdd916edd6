/*
 * Wraps one SubjectRepository in a read-only property.
 */
package unnamed

class RepoHolder3(
    val repo: SubjectRepository
)
