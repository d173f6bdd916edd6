package unnamed

/** Gets the ice-breaking card of a chat from its repository (IceBreakingViewModel). */
class GetIceBreakingInfoUseCase(val repository: IceBreakingRepository)
