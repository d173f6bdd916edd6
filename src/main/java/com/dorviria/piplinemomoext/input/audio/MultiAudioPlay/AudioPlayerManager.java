/*
 * Plays several decoded audio files at once through one AudioTrack, and also hands the mixed PCM
 * to an AudioProcess as surround extra data. prepare fixes the PCM format, builds the track and
 * asks the AudioFileDecodeManager to resample to that format. addPlay and the other per-id calls
 * forward to the decode manager, and an add starts a PlayThread when the track is not yet playing.
 * That thread pulls frames in a loop, writing playback frames to the track and routing send-out
 * frames through sendoutFrame. Headset changes and updateAudioProcess only set flags, and the
 * thread and sendoutFrame act on them at the next frame.
 */
package com.dorviria.piplinemomoext.input.audio.MultiAudioPlay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediabase.AudioParameter;
import com.talvetra.mediacore.audio.AudioProcess;
import com.dorviria.pipline.MomoInterface.audio.AudioPlayerManagerListenerAdapter;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioPlayerManager {
    private static final String TAG = "AudioPlayerManager";

    private static final int MAX_PLAYER = 5;

    private static int mPlayerId = 0;

    private AudioFileDecodeManager audioFileDecodeManager;

    private int mAudioSampleRate = 0;
    private int mAudioChannels = 0;
    private int mAudioBits = 0;
    private int mAudioBufSize = 0;

    private AudioTrack mAudioPlayer = null;

    private int mStreamType = AudioManager.STREAM_MUSIC;

    /**
     * Shared by all instances through setPusherType. prepare picks the stream type from it, and
     * updateHeadsetStatus ignores headset changes for types 1 and 5.
     */
    private static int mPusherType = 1;

    private int mDiffedTime = 200;
    private boolean mDiffTimeFlag = false;

    /**
     * Channel count expected by mAudioProcess. A value of 1 makes sendoutFrame downmix, and any
     * other value passes frames through unchanged.
     */
    private int mOutputChannelNum = 2;
    /**
     * Set by updateAudioProcess and consumed by the next sendoutFrame call, which then resets the
     * second surround queue and drops any half-filled mono data.
     */
    private boolean changeChannelNumFlag = false;

    //区分headset changed状态

    private boolean mUpdateAudioTrack = false;
    /**
     * Stream type requested by the last headset change. The play thread compares it with
     * mStreamType and rebuilds the track when they differ.
     */
    private int mAudioStreamType = 0;
    private Object mLock = new Object();

    /**
     * 是否混音输出
     */
    private boolean mMixOutput = true;

    private AudioPlayerManagerListenerAdapter playerManagerListenerAdapter = null;

    public AudioPlayerManager(int PusherType, AudioProcess mAudioProcess) {
        this.mAudioProcess = mAudioProcess;
        audioFileDecodeManager = new AudioFileDecodeManager();
    }

    /**
     * Passes the same adapter to the decode manager, so decode events and manager events reach one
     * listener.
     */
    public void setAudioPlayerManagerListener(AudioPlayerManagerListenerAdapter playerManagerListenerAdapter) {
        this.playerManagerListenerAdapter = playerManagerListenerAdapter;
        if (audioFileDecodeManager != null) {
            audioFileDecodeManager.setDecodeListenerAdapter(this.playerManagerListenerAdapter);
        }
    }

    /**
     * Acts only when the process instance or the channel count changes, and ignores a null
     * process. The new process's extra frames are cleared at once, and the flag makes sendoutFrame
     * clear the rest before its next frame, so data built for the old layout is not sent.
     */
    public void updateAudioProcess(AudioProcess audioProcess, int channelNum) {
        if (audioProcess != null && (audioProcess != mAudioProcess || channelNum != mOutputChannelNum)) {
            audioProcess.clearSurroundExtraFrames();
            this.mAudioProcess = audioProcess;
            mOutputChannelNum = channelNum;
            changeChannelNumFlag = true;
            Log.e(TAG, "KtvPlayer: 更新音频输出通道数：" + mOutputChannelNum);
        }
    }

    /**
     * stopPlay runs first so the play thread has stopped writing before the track is released. The
     * decode manager reference is cleared, so no other method may be called afterwards.
     */
    public void release() {
        stopPlay();
        audioFileDecodeManager.removeAll();
        audioFileDecodeManager.release();
        audioFileDecodeManager = null;
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    public static void setPusherType(int pusherType) {
        mPusherType = pusherType;
    }

    /**
     * With a headset STREAM_MUSIC is chosen, and without one STREAM_VOICE_CALL. The play thread
     * swaps the track on its next loop pass, and only if the type really differs.
     */
    public void updateHeadsetStatus(boolean isHeadset) {
        synchronized (mLock) {
            if (mPusherType == 1 || mPusherType == 5) {
                //这两种推流类型不切换音频流类型

            } else {
                if (isHeadset) {
                    mAudioStreamType = AudioManager.STREAM_MUSIC;
                } else {
                    mAudioStreamType = AudioManager.STREAM_VOICE_CALL;
                }
                mUpdateAudioTrack = true;

                Log.e(TAG, "更新audiotrack updateHeadsetStatus: 是否插耳机：" + isHeadset);
                if (playerManagerListenerAdapter != null){
                    playerManagerListenerAdapter.onPlayerManagerHeadsetChanaged(isHeadset, mAudioStreamType);
                }
            }
        }
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    /**
     * Any zero argument returns false without touching the current track. Only 2 channels map to
     * stereo and only 16 bits to 16-bit PCM; other values fall back to mono or 8-bit.
     */
    public boolean prepare(int BufSamplingRate, int BufRes, int BufChannel) {
        if (BufSamplingRate == 0 || BufRes == 0 || BufChannel == 0) {
            return false;
        }

        if (mPusherType == 1 || mPusherType == 4) {
            mStreamType = AudioManager.STREAM_MUSIC;
        } else {
            mStreamType = AudioManager.STREAM_VOICE_CALL;
        }

        mAudioSampleRate = BufSamplingRate;
        mAudioBits = BufRes;
        mAudioChannels = BufChannel;

        int channelConfig = (mAudioChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int audioFormat = (mAudioBits == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // A running thread is joined through stopPlay before the old track is released, so it
        // never writes to a released track. The thread is not restarted here; the next addPlay
        // does that.
        if (mAudioPlayer != null) {
            stopPlay();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        // Any exception while building the track leaves mAudioPlayer null and returns false.
        // addPlay then still adds sources but never starts the thread.
        try {
            mAudioBufSize = AudioTrack.getMinBufferSize(mAudioSampleRate, channelConfig, audioFormat);
            mAudioPlayer = new AudioTrack(mStreamType, mAudioSampleRate, channelConfig, audioFormat, mAudioBufSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            mAudioPlayer = null;
            return false;
        }

        // Sources are resampled to the track's rate, bit depth and channel count, so their frames
        // can be written to the track unchanged.
        AudioParameter outputParameter = new AudioParameter();
        outputParameter.setNumChannels(mAudioChannels);
        outputParameter.setSampleBits(mAudioBits);
        outputParameter.setSamplingRate(mAudioSampleRate);
        audioFileDecodeManager.setEnableResample(true, outputParameter);

        return true;
    }

    /**
     * The listener hears of the add before playback starts. startPlay also ignores the call while
     * a thread object exists.
     */
    public boolean addPlay(int playerId, String path, long start, long duration, boolean part, boolean loop) {
        boolean result = audioFileDecodeManager.addPlay(playerId, path, start, duration, part, loop);
        if (result) {
            if (playerManagerListenerAdapter != null) {
                playerManagerListenerAdapter.onPlayManagerAddSucess(playerId, path);
            }

            if (mAudioPlayer != null && mAudioPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                startPlay();
            }
        }
        return result;
    }

    public boolean addPlay(int playerId, String path, boolean part, boolean loop) {
        return addPlay(playerId, path, 0, 0, part, loop);
    }

    /**
     * The listener is told of the removal even for an unknown id. When no decoders remain, the
     * thread is joined and the track stopped.
     */
    public void removePlay(int playerId) {
        audioFileDecodeManager.removePlay(playerId);
        if (playerManagerListenerAdapter != null) {
            playerManagerListenerAdapter.onPlayManagerRemoved(playerId);
        }
        if (audioFileDecodeManager.getDecodeCount() <= 0) {
            stopPlay();
        }
    }

    public void removeAll() {
        audioFileDecodeManager.removeAll();
        stopPlay();
    }

    public void setPitch(int playerId, int val) {
        audioFileDecodeManager.setPitch(playerId, val);
    }

    public int getPitch(int playerId) {
        return audioFileDecodeManager.getPitch(playerId);
    }

    public void pausePlay(int playerId) {
        audioFileDecodeManager.pausePlay(playerId);
    }

    public void resumePlay(int playerId) {
        audioFileDecodeManager.resumePlay(playerId);
    }

    public void seek(int playerId, long pos) {
        audioFileDecodeManager.seek(playerId, pos);
    }

    public void setVolume(int playerId, float vol) {
        audioFileDecodeManager.setVolume(playerId, vol);
    }

    public void setVolume(float vol) {
        audioFileDecodeManager.setVolume(vol);
    }

    public long getDuration(int playerId) {
        return audioFileDecodeManager.getDuration(playerId);
    }

    public long getCurrentPos(int playerId) {
        return audioFileDecodeManager.getCurrentPos(playerId);
    }

    public float getVolume(int playerId) {
        return audioFileDecodeManager.getVolume(playerId);
    }

    /**
     * Volatile so the play thread sees stopPlay's request. It is checked once per loop pass, so
     * stopping waits for the current decode pass to return.
     */
    private volatile boolean bStopPlay = false;
    private PlayThread playThread = null;

    /**
     * Owns the track while running: it starts it, loops until bStopPlay is set, and stops it on
     * exit.
     */
    private class PlayThread extends Thread {
        @Override
        public void run() {
            mAudioPlayer.play();
            while (!bStopPlay) {
                AudioFileDecodeManager.onAudioFrameListener listener = new AudioFileDecodeManager.onAudioFrameListener() {
                    @Override
                    public void onPlaybackFrame(ByteBuffer byteBuffer) {
                        // Exactly 2048 bytes are written from the backing array, so playback
                        // frames must hold at least that many. In MODE_STREAM the write blocks
                        // until queued, which paces the loop to the track's rate.
                        mAudioPlayer.write(byteBuffer.array(), 0, 2048);
                    }

                    @Override
                    public void onSendoutFrame(ByteBuffer byteBuffer) {
                        sendoutFrame(byteBuffer);
                    }
                };

                // The rebuild keeps the format from prepare and only swaps the stream type. The
                // old track is stopped and released first.
                if (mUpdateAudioTrack) {
                    if (mStreamType != mAudioStreamType){
                        mAudioPlayer.stop();
                        mAudioPlayer.release();
                        mStreamType = mAudioStreamType;
                        Log.e(TAG, "run: StreamType changed" + mStreamType);
                        try {
                            int channelConfig = (mAudioChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                            int audioFormat = (mAudioBits == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
                            mAudioBufSize = AudioTrack.getMinBufferSize(mAudioSampleRate, channelConfig, audioFormat);
                            mAudioPlayer = new AudioTrack(mStreamType, mAudioSampleRate, channelConfig, audioFormat, mAudioBufSize, AudioTrack.MODE_STREAM);
                        } catch (Exception e) {
                            // If the rebuild throws, the thread ends and playback stops until
                            // prepare and startPlay run again.
                            mAudioPlayer = null;
                            playThread = null;
                            return;
                        }
                        mAudioPlayer.play();
                        mUpdateAudioTrack = false;
                        Log.e(TAG, "run: audiotrack 更新OK： " + mAudioStreamType);
                    }
                }

                audioFileDecodeManager.getAudioFrame(listener);
            }

            mAudioPlayer.stop();
        }
    }

    /**
     * Does nothing while a thread object exists, so repeated calls never start a second loop.
     */
    public void startPlay() {
        if (playThread == null) {
            bStopPlay = false;
            playThread = new PlayThread();
            playThread.start();
            if (playerManagerListenerAdapter != null) {
                playerManagerListenerAdapter.onPlayManagerPlayStart();
            }
        }
    }

    /**
     * Blocks until the play thread exits. With no thread, the flag is still set but no listener
     * call is made; startPlay clears it again.
     */
    public void stopPlay() {
        bStopPlay = true;
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            playThread = null;
            if (playerManagerListenerAdapter != null) {
                playerManagerListenerAdapter.onPlayManagerPlayExit();
            }
        }
    }


    private AudioProcess mAudioProcess;

    /**
     * Gathers two 1024-byte mono halves into one 2048-byte frame before it goes to the
     * AudioProcess.
     */
    private ByteBuffer mSendoutBuffer = ByteBuffer.allocate(2048);

    /**
     * Runs on the play thread for each send-out frame. Nothing is sent when no AudioProcess is
     * set.
     */
    protected void sendoutFrame(ByteBuffer buffer) {
        if (mAudioProcess == null) return;

        if (changeChannelNumFlag) {
            changeChannelNumFlag = false;
            mAudioProcess.clearSurroundExtraFrames2();
            mSendoutBuffer.clear();
        }

        if (mDiffTimeFlag && mMixOutput) {
            ByteBuffer emptyFrame = ByteBuffer.allocate(2048);
            Arrays.fill(emptyFrame.array(), (byte) 0);
            //补 mDiffedTime 时长的静音帧，单声道输出时长度减半
            long length = getPcmSizeByDuration(mDiffedTime);
            if (mOutputChannelNum == 1) {
                length /= 2;
            }

            SavedFrames frames = new SavedFrames(emptyFrame.array(), System.nanoTime() / 1000L, mAudioChannels);
            for (int i = 0; i < length / 2048; i++) {
                mAudioProcess.putSurroundExtraData2(frames);
            }
            mDiffTimeFlag = false;
        }

        if (mMixOutput) {
            if (mOutputChannelNum == 1) {
                //混单声道
                byte[] monoFrame = stereoToMono(buffer.array(), 2048);
                // Example: a 2048-byte stereo frame becomes 1024 mono bytes. The first call
                // half-fills the buffer and the second fills it and triggers a send, so mono
                // frames go out every other call.
                if (mSendoutBuffer.remaining() >= 1024) {
                    mSendoutBuffer.put(monoFrame, 0, 1024);
                }

                if (mSendoutBuffer.remaining() <= 0) {
                    mSendoutBuffer.flip();
                    byte[] outFrame = new byte[2048];
                    System.arraycopy(mSendoutBuffer.array(), 0, outFrame, 0, 2048);
                    // Tagged with the output channel count, 1, while the stereo path below tags
                    // frames with mAudioChannels.
                    mAudioProcess.putSurroundExtraData2(new SavedFrames(outFrame, System.nanoTime() / 1000, mOutputChannelNum));
                    mSendoutBuffer.clear();
                }
            } else {
                //混双声道
                SavedFrames frames = new SavedFrames(buffer.array(), System.nanoTime() / 1000L, mAudioChannels);
                mAudioProcess.putSurroundExtraData2(frames);
            }
        }
    }

    /**
     * Bytes of 16-bit PCM for a duration in ms. Example at 44100 Hz stereo: 200 ms gives 8820
     * samples per channel, times 2 channels and 2 bytes, which is 35280 bytes.
     */
    protected long getPcmSizeByDuration(long duration) {
        return (long) ((1.0f * duration * mAudioSampleRate / 1000)) * mAudioChannels * 2;
    }

    /**
     * Inverse of getPcmSizeByDuration: 35280 bytes at 44100 Hz stereo gives 1000 * 35280 / 176400
     * = 200 ms. With a zero rate the float division yields infinity, and the cast returns
     * Long.MAX_VALUE.
     */
    protected long getDurationByPcmSize(long pcmSize) {
        return (long) (1000f * pcmSize / (mAudioSampleRate * mAudioChannels * 2));
    }

    /**
     * Keeps the first two bytes of each four-byte frame, the first channel of 16-bit stereo, and
     * drops the second. For 2048 input bytes the loop runs 512 times and fills 1024 bytes; bytes
     * beyond a multiple of 4 are ignored.
     */
    static byte[] stereoToMono(byte[] stereoData, int stereoLength) {
        byte[] monoData = new byte[stereoLength / 2];
        int stereoQuarterLength = stereoLength / 4;
        for (int i = 0; i < stereoQuarterLength; ++i) {
            monoData[i * 2] = stereoData[i * 4];
            monoData[i * 2 + 1] = stereoData[i * 4 + 1];
        }
        return monoData;
    }
}
