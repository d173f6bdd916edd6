package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AudioDownloadTask;
import unnamed.AppLogger;
import unnamed.CommonUtils;

public class AudioPlayerManager extends ReactContextBaseJavaModule implements SensorEventListener {

    /**
     * Used for the wake lock tag and for log messages.
     */
    private static final String TAG = AudioPlayerManager.class.getSimpleName();


    /**
     * Maps a caller-chosen key to its player. Entries are added only when preparation succeeds and
     * are removed by release and stopExcept.
     */
    private Map<String, MediaPlayer> playerPool = new ConcurrentHashMap<>();
    private Context context;
    private AudioManager audioManager;  // 音频管理器
    private SensorManager sensorManager;// 传感器管理对象
    private Sensor mSensor;             // 传感器
    private PowerManager powerManager;  // 电源管理 灭屏管理
    private PowerManager.WakeLock wakeLock;     // 电源管理 灭屏管理


    private AudioDownloadTask downloadTask;
    private FileOutputStream fos;
    private File targetFile;
    private long totalSize = 0;

    /**
     * Holds the callback of the latest prepare call; each new call overwrites it.
     */
    private Callback callback;

    /**
     * 判断指定播放器的状态
     */
    public boolean isPlaying(String key) {
        // An unknown key reads as not playing.
        MediaPlayer player = playerPool.get(key);
        return player != null && player.isPlaying();

    }

    public AudioPlayerManager(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);  // 获取传感器管理器
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);  // 获取设备默认的距离传感器  TYPE_PROXIMITY距离传感器
        // 获取电源管理器对象
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is created up front. onSensorChanged makes a new one whenever an earlier
        // one was released and nulled.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // With a wired headset the sensor changes nothing, so routing stays as play set it.
        if (audioManager.isWiredHeadsetOn()) {
            return;
        }
        if (getCurrentActivity() == null) {
            return;
        }

        // A reading equal to the sensor's maximum range means nothing is near. For example, with a
        // maximum of 5.0, a reading of 5.0 routes to the speaker and 0.0 routes to the earpiece.
        if (event.values[0] == mSensor.getMaximumRange()) { //values  里面存放的是（与物体的距离） //  getMaximumRange() 最大的范围
            // 扬声器模式
            AppLogger.log(TAG, "扬声器模式");
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            if (wakeLock != null) {
                // Each near reading calls acquire again. Turning off reference counting lets this
                // single release free the lock however many times it was acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
            }
        } else {
            //听筒模式
            AppLogger.log(TAG, "听筒模式");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);// 灭屏模式
            }
            // Acquired without a timeout, so the screen-off lock stays until a far reading or
            // proximityEnabled(false).
            wakeLock.acquire();
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    @NonNull
    public String getName() {
        // The module is registered in JavaScript under this name.
        return "RNSound";
    }

    @ReactMethod
    public void play(final String key, final Callback callback) {

        // Routing is set and the proximity sensor enabled before the pool lookup. With a headset
        // the sensor is not enabled at all.
        if (audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

            proximityEnabled(true);
        }
        MediaPlayer player = playerPool.get(key);
        if (player == null) {
            callback.invoke("mPlayer can't be null");
            return;
        }
        // A player that is already playing is not restarted, and its callback is not invoked.
        if (!player.isPlaying()) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // A React Native callback may be invoked only once. The done flag keeps later
                // completions from invoking it again.
                public boolean done = false;

                @Override
                public synchronized void onCompletion(MediaPlayer mp) {
                    // The sensor is turned off on every completion, before the done check.
                    proximityEnabled(false);
                    if (done) {
                        return;
                    }
                    done = true;
                    try {
                        callback.invoke("");
                    } catch (RuntimeException runtimeException) {
                        AppLogger.logError(TAG, "Exception", runtimeException);
                        runtimeException.printStackTrace();
                    }
                }
            });
            // This replaces the error listener set in prepareWithLocal. Returning true marks the
            // error as handled, so MediaPlayer does not also call the completion listener.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean done = false;

                @Override
                public synchronized boolean onError(MediaPlayer mp, int what, int extra) {

                    if (done) {
                        return true;
                    }
                    done = true;
                    try {
                        // Reset returns the pooled player to idle, so it must be prepared again
                        // before the next play.
                        reset(key);
                        callback.invoke("play_error");
                    } catch(RuntimeException runtimeException) {
                        AppLogger.logError(TAG, "Exception", runtimeException);
                    }
                    return true;
                }
            });

            player.start();
        }
    }

    @ReactMethod
    public void prepare(String key, String filePath, Callback callback) {
        this.callback = callback;
        String[] path = filePath.split("/");
        String fileName = path[path.length - 1];

        String localPath = CommonUtils.getAudioPath(this.getReactApplicationContext(), fileName);

        this.targetFile = new File(localPath);
        // An existing local copy is prepared directly. Otherwise the path, key and callback go to
        // the download task.
        if (targetFile.exists()) {
            prepareWithLocal(key, targetFile, callback);
        } else {
            downloadTask = new AudioDownloadTask(this, localPath, key, callback);
            downloadTask.execute(filePath); //开启下载任务
        }

    }

    /**
     * Prepares targetFile under key and answers that prepare call's callback. A pooled player is
     * reset and reused. A new player is put into the pool only once prepared, so until then play
     * reports it missing.
     */
    public void prepareWithLocal(String key, File targetFile, Callback callback) {
        try {
            Uri fileUri = Uri.fromFile(targetFile);
            MediaPlayer player = playerPool.get(key);
            if (player == null) {
                player = new MediaPlayer();
            } else {
                // Reset brings a reused player back to idle, which setDataSource requires.
                player.reset();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(this.context, fileUri);
            player.prepareAsync();
            AudioPlayerManager manager = this;
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public boolean done = false;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!done) {
                        done = true;

                        // The player enters the pool only here. Preparing again under the same key
                        // puts the same reused instance back.
                        manager.playerPool.put(key, mp);
                        try {
                            callback.invoke("");
                        } catch(RuntimeException e) {
                            AppLogger.logError(TAG, "Exception", e);
                        }
                    }

                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean done = false;

                @Override
                public synchronized boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    if (done) {
                        return true;
                    }
                    done = true;
                    // A failed new player never entered the pool, so it is released here. A reused
                    // pooled player stays pooled.
                    if (manager.playerPool.get(key) != mediaPlayer) {
                        mediaPlayer.release();
                    }
                    try {
                        callback.invoke("prepare_error");
                    } catch(RuntimeException e) {
                        AppLogger.logError(TAG, "Exception", e);
                    }
                    return true;
                }
            });

        } catch (Exception e) {
            // Failures here report through the callback of this prepare call.
            e.printStackTrace();
            // Failures here report through the callback of this prepare call.
            callback.invoke("error");
        }
    }


    @ReactMethod
    public void proximityEnabled(boolean enable) {
        Activity activity = getCurrentActivity();
        Log.d(TAG, "enable sensor: " + enable + ", activity: " + activity);
        // Without a current activity the call does nothing, not even unregistering the sensor.
        if (activity == null) {
            return;
        }
        if (enable) {
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            sensorManager.unregisterListener(this);
            // The wake lock is released and the audio mode returned to normal only when the lock
            // is held. A lock that is already released leaves the mode unchanged.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }


    @ReactMethod
    public void release(String key) {
        // The sensor is turned off for every player, not just the one under this key.
        proximityEnabled(false);
        MediaPlayer player = playerPool.get(key);
        if (player != null) {
            player.release();
            playerPool.remove(key);
        }
    }

    /**
     * The player stays in the pool but is idle, so it needs preparing again.
     */
    public void reset(String key) {
        MediaPlayer player = playerPool.get(key);
        if (player != null) {
            player.reset();
        }
    }


    @ReactMethod
    public void stop(String key, Callback callback) {
        proximityEnabled(false);
        MediaPlayer player = playerPool.get(key);
        if (player != null && player.isPlaying()) {
            // Pausing and seeking to zero keep the player prepared, so the next play starts from
            // the beginning without a new prepare.
            player.pause();
            player.seekTo(0);
        }
        // The callback is invoked even when the key is unknown or the player is not playing.
        callback.invoke("");
    }

    /**
     * Stops, releases and drops every pooled player except the one under key. A null key matches
     * no entry, so all entries go.
     */
    public void stopExcept(String key) {

        if (playerPool.isEmpty()) {
            return;
        }

        Set<String> keys = playerPool.keySet();

        try {
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String keyEntry = it.next();
                if (!TextUtils.equals(key, keyEntry)) {
                    MediaPlayer player = playerPool.get(keyEntry);
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                    // Removing through the key-set iterator deletes the mapping from the
                    // concurrent map itself.
                    it.remove();
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

}
