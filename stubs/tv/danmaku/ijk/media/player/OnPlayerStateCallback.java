// Stand-in for the ijk media player/streamer (tv.danmaku.ijk), not served in this form: only the members this project calls; it plays and streams nothing.
package tv.danmaku.ijk.media.player;

/** Told about a player's state changes. */
public interface OnPlayerStateCallback {
}
