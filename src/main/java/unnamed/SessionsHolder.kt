/*
 * Holds a SessionRepository2 reference for other code to reach.
 */
package unnamed

class SessionsHolder(val chatSessionsRepo: SessionRepository2)
