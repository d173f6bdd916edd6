package unnamed

/**
 * A state change of the app's audio player (AppFeatures.playAudio / releasePlayer) for one clip.
 */
class PlayerEvent(val state: PlayState) {

    enum class PlayState {
        BUFFERING, PLAYING, STOPPED, COMPLETED
    }

    override fun toString(): String = "PlayerEvent(state=$state)"
}
