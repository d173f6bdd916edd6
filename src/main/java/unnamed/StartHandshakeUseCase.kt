package unnamed

/** Starts a handshake (relation unlock) through its repository (HandshakeViewModel). */
class StartHandshakeUseCase(val repo: NearbyDatesRepository)
