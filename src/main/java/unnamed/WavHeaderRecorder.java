package unnamed;

import android.media.AudioRecord;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds audio record settings and writes a 44-byte WAV header.
 */
public class WavHeaderRecorder {

    public int audioFormat = 2;
    public int bufferSize;
    public int channelConfig = 12;
    public int channelCount = 2;
    public int sampleRate = 8000;

    public WavHeaderRecorder(int sampleRateInHz, int channelConfig, int channelCount, int audioFormat) {
        this.sampleRate = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
        // The buffer size comes from the platform for these exact settings.
        this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, audioFormat);
    }

    /**
     * Each length or rate is written low byte first, keeping only its low 32 bits. For example,
     * 8000 is 0x1F40 and is written as 0x40, 0x1F, 0, 0.
     */
    public final void writeWavHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] bArr = new byte[44];
        bArr[0] = 82;
        bArr[1] = 73;
        bArr[2] = 70;
        bArr[3] = 70;
        bArr[4] = (byte) ((int) (totalDataLen & 255));
        bArr[5] = (byte) ((int) ((totalDataLen >> 8) & 255));
        bArr[6] = (byte) ((int) ((totalDataLen >> 16) & 255));
        bArr[7] = (byte) ((int) ((totalDataLen >> 24) & 255));
        bArr[8] = 87;
        bArr[9] = 65;
        bArr[10] = 86;
        bArr[11] = 69;
        bArr[12] = 102;
        bArr[13] = 109;
        bArr[14] = 116;
        bArr[15] = 32;
        bArr[16] = 16;
        bArr[17] = 0;
        bArr[18] = 0;
        bArr[19] = 0;
        bArr[20] = 1;
        bArr[21] = 0;
        // Channels fill one byte, with zero for the next byte, so only values up to 255 fit.
        bArr[22] = (byte) channels;
        bArr[23] = 0;
        bArr[24] = (byte) ((int) (255 & longSampleRate));
        bArr[25] = (byte) ((int) ((longSampleRate >> 8) & 255));
        bArr[26] = (byte) ((int) ((longSampleRate >> 16) & 255));
        bArr[27] = (byte) ((int) ((longSampleRate >> 24) & 255));
        bArr[28] = (byte) ((int) (255 & byteRate));
        bArr[29] = (byte) ((int) ((byteRate >> 8) & 255));
        bArr[30] = (byte) ((int) ((byteRate >> 16) & 255));
        bArr[31] = (byte) ((int) ((byteRate >> 24) & 255));
        bArr[32] = (byte) ((channels * 2) & 255);
        bArr[33] = (byte) (((channels * 2) >> 8) & 255);
        bArr[34] = 16;
        bArr[35] = 0;
        bArr[36] = 100;
        bArr[37] = 97;
        bArr[38] = 116;
        bArr[39] = 97;
        bArr[40] = (byte) ((int) (totalAudioLen & 255));
        bArr[41] = (byte) ((int) ((totalAudioLen >> 8) & 255));
        bArr[42] = (byte) ((int) ((totalAudioLen >> 16) & 255));
        bArr[43] = (byte) ((int) ((totalAudioLen >> 24) & 255));
        // The header is written at the stream's current position, so call this before any audio
        // data is written.
        fileOutputStream.write(bArr, 0, 44);
    }
}
