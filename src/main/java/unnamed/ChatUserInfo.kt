package unnamed

/**
 * A partial-update payload for one chat row (status, audio state...), passed to
 * DelegatedListAdapter.updateWithPayload and on to the row's delegate.
 */
interface ChatUserInfo
