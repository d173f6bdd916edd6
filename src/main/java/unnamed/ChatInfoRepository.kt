package unnamed

/**
 * The chat's peer information, from the server.
 */
class ChatInfoRepository(val remote: ChatRemoteRepository)
