/*
 * Downloads one URL to a fixed local file path on a background thread and, on success, tells the
 * AudioPlayerManager to prepare playback from that local file. doInBackground streams the response
 * in 1 KB chunks into the file, counting bytes, and returns false on any IOException.
 * onPostExecute then runs on the main thread and calls prepareWithLocal only when the result is
 * true. FileOutputStream truncates the target, so a download replaces whatever file was at that
 * path.
 */
package com.dorrelix.qiaoqiao.utils;

import android.os.AsyncTask;

import com.dorrelix.qiaoqiao.rnUtils.AudioPlayerManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This is utility class use to download the audio file for playing
 */

public class DownloadAudioFile extends AsyncTask<String, Void, Boolean> {

  private AudioPlayerManager playerManager;
  private String targetFilePath;
  private long totalLength = 0;
  private static final String TAG = AudioPlayerManager.class.getSimpleName();

  public DownloadAudioFile(AudioPlayerManager playerManager, String targetFilePath){
    this.playerManager = playerManager;
    this.targetFilePath = targetFilePath;
  }

  @Override
  protected Boolean doInBackground(String... params) {
    // Only the first argument is used as the URL, so execute needs at least one string.
    String url = params[0];
    InputStream iStream = null;
    FileOutputStream fileOutputStream = null;

    try {
      URL newURL = new URL(url);
      URLConnection connection;
      connection = newURL.openConnection();

      iStream = connection.getInputStream();
      File targetFile = new File(targetFilePath);
      fileOutputStream = new FileOutputStream(targetFile);

      byte[] byteChunk = new byte[1024];
      int byteRead;
      while ((byteRead = iStream.read(byteChunk)) != -1) {
        totalLength += byteRead;
        fileOutputStream.write(byteChunk, 0, byteRead);
      }

      // Streams are closed here on success and again in finally; Closeable makes a second close
      // have no effect, and the finally block covers the failure path.
      iStream.close();
      fileOutputStream.flush();
      fileOutputStream.close();

      return true;
    } catch (IOException e) {
      e.printStackTrace();

      return false;
    } finally {
      closeQuietly(iStream);
      closeQuietly(fileOutputStream);
    }
  }

  /**
   * Ignores null so the finally block can run when a stream was never opened, and logs close
   * errors instead of rethrowing them.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (result) {
      playerManager.prepareWithLocal();
    }
  }
}
