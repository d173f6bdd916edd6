/*
 * Scores media codecs for ExoPlayer's decoder ranking. Names starting with either of the two
 * software prefixes score 1, and one named raw audio decoder scores -1 below API 26. Every other
 * codec scores 0.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.Util;

public final class CodecScoreProvider implements MediaCodecUtil.ScoreProvider {
    /**
     * Shared instance; the provider holds no state.
     */
    public static final CodecScoreProvider SCORE_PROVIDER = new CodecScoreProvider();

    @Override public final int getScore(Object codec) {
        MediaCodecInfo info = (MediaCodecInfo) codec;
        int ignored = MediaCodecUtil.a;
        String name = info.name;
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            if (Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                return -1;
            }
        } else {
            return 1;
        }

        return 0;
    }
}
