/*
 * Ignores its request input and returns the current user from the owner's user repository.
 */
package unnamed

import androidx.arch.core.util.Function

class UserLiveDataMapper<I, O>(@JvmField val source: UserTransform) : Function<UserModel.Request, Any?> {
    override fun apply(input: UserModel.Request): Any? {
      return  source.owner.userUseCase.repository.currentUser()
    }
}
