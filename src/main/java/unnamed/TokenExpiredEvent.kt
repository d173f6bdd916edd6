package unnamed

// Carries no message, so all instances are equal
class TokenExpiredEvent {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is TokenExpiredEvent
  }

  /**
   * A constant hash agrees with equals, since all instances compare equal.
   */
  override fun hashCode(): Int = 0

  override fun toString(): String = "TokenExpiredEvent(msg=null)"
}
