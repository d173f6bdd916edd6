/*
 * Holds audio recording settings and writes the 44-byte header of a PCM WAV file. The constructor
 * stores the sample rate, channel mask, channel count and encoding. It also asks AudioRecord for
 * the minimum buffer size for those settings. writeWavHeader writes whatever lengths and rates the
 * caller passes and computes none of them itself.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileOutputStream;
import java.io.IOException;

public class WavHeaderRecorder {

    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int bufferSize;
    public int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public int channelCount = 2;
    public int sampleRate = 8000;

    public WavHeaderRecorder(int sampleRateInHz, int channelConfig, int channelCount, int audioFormat) {
        this.sampleRate = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
        // Uses the stored sample rate with the given mask and encoding; for an unsupported
        // combination the result is a negative error code.
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, audioFormat);
    }

    public final void writeWavHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        // Each multi-byte field is little-endian, lowest byte first: totalDataLen 1000 (0x3E8) is
        // written as 232, 3, 0, 0.
        header[4] = (byte) ((int) (totalDataLen & 255));
        header[5] = (byte) ((int) ((totalDataLen >> 8) & 255));
        header[6] = (byte) ((int) ((totalDataLen >> 16) & 255));
        header[7] = (byte) ((int) ((totalDataLen >> 24) & 255));
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        // The channel count takes a single byte, followed by a zero high byte.
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) ((int) (255 & longSampleRate));
        header[25] = (byte) ((int) ((longSampleRate >> 8) & 255));
        header[26] = (byte) ((int) ((longSampleRate >> 16) & 255));
        header[27] = (byte) ((int) ((longSampleRate >> 24) & 255));
        header[28] = (byte) ((int) (255 & byteRate));
        header[29] = (byte) ((int) ((byteRate >> 8) & 255));
        header[30] = (byte) ((int) ((byteRate >> 16) & 255));
        header[31] = (byte) ((int) ((byteRate >> 24) & 255));
        // Twice the channel count is written as a 16-bit little-endian value, so 2 channels give
        // the bytes 4, 0.
        header[32] = (byte) ((channels * 2) & 255);
        header[33] = (byte) (((channels * 2) >> 8) & 255);
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte) ((int) (totalAudioLen & 255));
        header[41] = (byte) ((int) ((totalAudioLen >> 8) & 255));
        header[42] = (byte) ((int) ((totalAudioLen >> 16) & 255));
        header[43] = (byte) ((int) ((totalAudioLen >> 24) & 255));
        // Writes all 44 bytes at the stream's current position, so call this before writing the
        // samples.
        fileOutputStream.write(header, 0, 44);
    }
}
