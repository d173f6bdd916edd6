/*
 * A NoSuchElementException subtype that only carries an optional message.
 */
package unnamed

import java.util.NoSuchElementException

class EmptyElementException(msg: String?) : NoSuchElementException(msg)
