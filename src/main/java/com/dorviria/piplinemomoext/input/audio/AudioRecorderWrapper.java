/*
 * Captures microphone audio as 16-bit PCM through Android's AudioRecord and hands each chunk to
 * the frame callback inherited from MixAudioWrap. openRecorderDevice must run first to build the
 * AudioRecord. startRecording then launches one thread that starts the device and reads
 * mAudiobufferSize bytes at a time, delivering copies until mIsRecording goes false, a read fails
 * or the thread is interrupted. Failures post MomoEvent.AUDIO_ERROR with code 1 for open, 2 for
 * start or stop, and 3 for read. releaseRecoding stops the thread, releases the device and clears
 * the callback under mSyncObj.
 */
package com.dorviria.piplinemomoext.input.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.core.glcore.util.Log4Cam;
import com.talvetra.baseutil.EventHandler;
import com.talvetra.baseutil.SavedFrames;
import com.dorviria.pipline.MomoEvent;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.input.audio.AudioInput;

import java.nio.ByteBuffer;

/**
 * 系统录音辅助类
 * 
 * 
 */
public class AudioRecorderWrapper extends MixAudioWrap implements AudioInput {
	private final String LOG_TAG = "AudioRecorderWrapper";

	// 错误事件
	public static int AUDIO_RECORDER_START_ERROR = 1;
	public static int AUDIO_RECORDER_READ_ERROR = 2;

	// 系统录音AudioRecord
	private AudioRecord mAudioRecord = null;

	// 录音缓冲区大小，录音的PCM数据长度
	private int mAudiobufferSize = 0;

	// 标识系统录音是否已启动
	private volatile boolean mIsRecording = false;
	/**
	 * When this is null, the EventHandler posts on the error paths are skipped too, and only the
	 * mPostEvent error is sent.
	 */
	private AudioExceptionListener exceptionListener;

	/**
	 * 录音异常回调接口
	 * 
	 * 
	 */
	public interface AudioExceptionListener {
		public void onAudioRecordExp(Exception exp);
	}

	/**
	 * 保存录音的thread
	 */
	private Thread mRecordThread = null;
	private MomoEventHandler.IMomoPostEvent mPostEvent; // 回调

	/**
	 * Held both while a frame is delivered and while releaseRecoding clears the callback, so a
	 * delivery never sees the callback cleared midway.
	 */
	private Object mSyncObj = new Object();

	/**
	 * 录音的runnable
	 */
	private Runnable mRecordRunable = new Runnable() {

		// Allocated on the first read and reused, and reallocated when mAudiobufferSize changes.
		private byte audioFrame[] = null;
		private int bufferReadResult = 0;

		@Override
		public void run() {
			// Reused as the try counter for both wait loops.
			int count = 0;
			// 修改录音线程的优先级为音频紧急优先级
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			if (mAudioRecord != null) {
				// Polls the state up to 5 times, 100 ms apart, then tries to start whether or not
				// the device became initialized; a device that is still uninitialized then falls
				// into the catch below.
				while ((mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
						&& count < 5) {
					try {
						Thread.sleep(100);
						count++;
						Log4Cam.e(LOG_TAG, "mAudioRecord.getState "
								+ mAudioRecord.getState());
					} catch (InterruptedException ir) {
					}
				}
				try {
					mAudioRecord.startRecording();
					count = 0;
					// Retries startRecording up to 10 more times, 100 ms apart, which is about one
					// second in total.
					while ((mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
							&& count < 10) {
						try {
							Thread.sleep(100);
							count++;
							mAudioRecord.startRecording();
						} catch (InterruptedException ir) {
						}
					}
					// If the device is still not recording after the retries, code 2 is reported
					// and the thread ends without reading.
					if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
						if (mPostEvent != null) {
							mPostEvent
									.postEventFromNative(
											MomoEvent.AUDIO_ERROR,
											2,
											0, null);
						}
						return;
					}
				} catch (Exception exp) {
					// The listener receives the exception, and code 2 is then posted whether or
					// not a listener is set.
					if (exceptionListener != null) {
						exceptionListener.onAudioRecordExp(exp);

						Log4Cam.e(
								LOG_TAG,
								"call MediaRecord.startRecording error ! ["
										+ exp.toString() + "]");
						EventHandler
								.postEventToHandler(
										4096,
										AUDIO_RECORDER_START_ERROR);
					}
					if (mPostEvent != null) {
						mPostEvent
								.postEventFromNative(
										MomoEvent.AUDIO_ERROR,
										2,
										0, null);
					}
					return;
				}

				// 连续读取到0字节的次数
				int failCount = 0;
				// The loop ends on interrupt, when mIsRecording turns false, on a negative read,
				// or after more than 20 zero-byte reads in a row.
				while (!Thread.interrupted()) {

					if (!mIsRecording) {// 非录音状态
						break;
					}
					if (audioFrame == null || audioFrame.length != mAudiobufferSize) {
						audioFrame = new byte[mAudiobufferSize];
					}

					bufferReadResult = mAudioRecord.read(audioFrame, 0,
							mAudiobufferSize);

					if (bufferReadResult > 0) {
						failCount = 0;
						synchronized (mSyncObj) {

							if (mOnFrameAvailabelCallback != null) {
								// A fresh buffer holds exactly the bytes read, because audioFrame
								// is overwritten by the next read; the timestamp is
								// System.nanoTime converted to microseconds.
								ByteBuffer buffer = ByteBuffer
										.allocate(bufferReadResult);
								buffer.put(audioFrame, 0, bufferReadResult);
								buffer.rewind();
								mOnFrameAvailabelCallback
										.onAudioFrameAvailable(new SavedFrames(
												buffer,
												(System.nanoTime() / 1000),
												2));
							}
						}
					} else if (bufferReadResult < 0) {// MediaRecorder read
														// error
						if (exceptionListener != null) {

							Log4Cam.e(LOG_TAG,
									"1 MediaRecorder.read() return errorcode="
											+ bufferReadResult);
							EventHandler
									.postEventToHandler(
											4096,
											AUDIO_RECORDER_READ_ERROR);
						}
						// A negative result is an AudioRecord error code, so code 3 is reported
						// and the loop is left.
						if (mPostEvent != null) {
							mPostEvent
									.postEventFromNative(
											MomoEvent.AUDIO_ERROR,
											3,
											0, null);
						}
						break;
					} else if (bufferReadResult == 0) {
						failCount++;
						// Any positive read resets failCount, so only the 21st consecutive zero
						// read ends the loop.
						if (failCount > 20) {
							if (exceptionListener != null) {

								Log4Cam.e(LOG_TAG,
										"2 MediaRecorder.read() return errorcode="
												+ bufferReadResult);
								EventHandler
										.postEventToHandler(
												4096,
												AUDIO_RECORDER_READ_ERROR);
							}
							if (mPostEvent != null) {
								mPostEvent
										.postEventFromNative(
												MomoEvent.AUDIO_ERROR,
												3,
												0, null);
							}
							break;
						}

					}
				}

				// Every exit from the loop reaches stop here; the device itself is released only
				// by releaseRecoding.
				Log4Cam.e(LOG_TAG, " mAudioRecord.stop() and release");
				try {
					mAudioRecord.stop();
				} catch (IllegalStateException e) {
					if (exceptionListener != null) {

						Log4Cam.e(LOG_TAG,
								"mAudioRecord stop IllegalStateException");
						EventHandler
								.postEventToHandler(
										4096,
										AUDIO_RECORDER_READ_ERROR);
					}
					if (mPostEvent != null) {
						mPostEvent
								.postEventFromNative(
										MomoEvent.AUDIO_ERROR,
										2,
										0, null);
					}
				} catch (Exception e) {

				}

			}

		}
	};

	/**
	 * The arguments are reordered to the parent's order of channels, bits and rate.
	 */
	public AudioRecorderWrapper(int sample_bits, int sample_rate,
			int sample_channels) {
		super(sample_channels, sample_bits, sample_rate, false);
	}

	/**
	 * 设置录音异常监听
	 * 
	 * @param exceptionListener
	 */
	public void setExceptionListener(AudioExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}

	public void setEventHandler(MomoEventHandler.IMomoPostEvent postEvent) {
		this.mPostEvent = postEvent;
	}

	public void setAudioSampleRate(int samplerate) {
		this.mSampleRate = samplerate;
	}

	/**
	 * Stores the format and the per-read size, then builds the AudioRecord; on any exception it
	 * reports code 1 and returns false.
	 */
	public boolean openRecorderDevice(String recordaudio, int audioSampleRate,
			int mSampleBits, int mSampleChannels, int audiobufferSize) {
		this.mSampleBits = mSampleBits;
		this.mSampleRate = audioSampleRate;
		this.mSampleChannels = mSampleChannels;
		this.mAudiobufferSize = audiobufferSize;

		try {
			// 计算Recorder缓冲区大小
			int bufferSize = (this.mSampleRate * 120 / 1000 * 2 * 1 * 16) >> 3;
			int minBufferSize = 16
					* AudioRecord.getMinBufferSize(this.mSampleRate,
							this.mSampleChannels == 1 ? AudioFormat.CHANNEL_IN_MONO
									: AudioFormat.CHANNEL_IN_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);
			// The internal buffer takes the larger of that size and 16 times the platform minimum
			// for the chosen format.
			if (bufferSize < minBufferSize) {
				bufferSize = minBufferSize;
			}
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					this.mSampleRate,
					this.mSampleChannels == 1 ? AudioFormat.CHANNEL_IN_MONO
							: AudioFormat.CHANNEL_IN_STEREO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			Log.e(LOG_TAG, " startRecord  recorderaudio audioSampleRate:"
					+ audioSampleRate
					+ ";mSampleChannels:" + mSampleChannels);
		} catch (Exception exp) {
			if (exceptionListener != null) {
				exceptionListener.onAudioRecordExp(exp);
				EventHandler
						.postEventToHandler(
								4096,
								AUDIO_RECORDER_START_ERROR);
			}
			if (mPostEvent != null) {
				mPostEvent
						.postEventFromNative(
								MomoEvent.AUDIO_ERROR,
								1, 0,
								null);
			}
			return false;
		}
		return true;

	}

	/**
	 * A thread is created only when none is held, so a second call while running only sets the
	 * flag; without a prior openRecorderDevice, the thread exits at once.
	 */
	public void startRecording() {
		mIsRecording = true;
		if (mRecordThread == null) {
			mRecordThread = new Thread(mRecordRunable, "live-media-AReThread");
			mRecordThread.start();
		}
	}

	/**
	 * Clearing the flag lets the loop exit after its current read. This method waits up to 3 s,
	 * and interrupts the thread only if the wait itself is interrupted.
	 */
	public void stopRecording() {
		if (mIsRecording) {
			mIsRecording = false;
			if (mRecordThread != null) {
				try {
					mRecordThread.join(3000);
				} catch (Exception exp) {
					mRecordThread.interrupt();
					exp.printStackTrace();
				}
			}
		}
	}

	@Override
	public void releaseRecoding() {
		// Stops and joins the thread before releasing the device that the thread reads from.
		if (mIsRecording) {
			stopRecording();
		}
		// Cleared on every release so the next startRecording creates a new thread.
		mRecordThread = null;

		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
		synchronized (mSyncObj) {
			mOnFrameAvailabelCallback = null;
		}
	}

}
