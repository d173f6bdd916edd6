/*
 * Holds one shared SecureRandom, created on first access to its value.
 */
package unnamed

import java.security.SecureRandom

object SecureRandomHolder {
    @JvmField
    val secureRandom: Lazy<SecureRandom> = lazy { SecureRandom() }
}
