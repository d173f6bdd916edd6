package unnamed

import com.dorrelix.qiaoqiao.base.vo.AudioBody

/**
 * Told when the player of a recalled audio message has been released: the clip no longer counts
 * as playing.
 */
class ReleaseAudioCallback(
    private val presenter: MessageListPresenter,
    private val body: AudioBody
) : (PlayerEvent) -> Unit {
    override fun invoke(event: PlayerEvent) {
        body.isPlaying = event.state == PlayerEvent.PlayState.PLAYING
    }
}
