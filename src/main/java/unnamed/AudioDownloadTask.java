/*
 * Downloads one audio file on a background thread and then hands it to the audio player manager.
 * doInBackground streams the URL passed as the first parameter into the file at filePath in 1 KB
 * chunks, adding each chunk to packageSize. onPostExecute runs after the download and calls
 * prepareWithLocal with localPath, that file and the callback, but only when the download returned
 * true. An IOException makes the result false, so the callback is then never handed on.
 */
package unnamed;

import android.os.AsyncTask;

import com.dorrelix.qiaoqiao.rnUtils.AudioPlayerManager;
import com.facebook.react.bridge.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 音频文件下载任务
 */
public class AudioDownloadTask extends AsyncTask<String, Long, Boolean> {
  /**
   * 已下载字节数
   */
  public long packageSize = 0L;

  /**
   * 音频管理器
   */
  public AudioPlayerManager playerManager;

  /**
   * Destination of the download; the same path is wrapped in a File for prepareWithLocal.
   */
  public String filePath;

  public final String localPath;

  public final Callback callback;

  public AudioDownloadTask(AudioPlayerManager playerManager, String filePath, String localPath, Callback callback) {
    this.playerManager = playerManager;
    this.filePath = filePath;
    this.localPath = localPath;
    this.callback = callback;
  }

  /**
   * 在线程池中执行 不可以在该方法中更新UI
   *
   * @param params Params
   * @return Result
   */
  @Override
  public Boolean doInBackground(String... params) {

    final String url = params[0];
    Boolean downloadResult = Boolean.FALSE;
    try {
      final URLConnection urlConnection = new URL(url).openConnection();
      final InputStream inputStream = urlConnection.getInputStream();
      final File outputFile = new File(filePath);
      CommonUtils.createFileWithParents(outputFile);
      final FileOutputStream outputStream = new FileOutputStream(outputFile);
      int read;
      final byte[] bytes = new byte[1024];
      //读取bytes.length个字节，存放到bytes中，返回写入的长度 没有数据为-1
      while ((read = inputStream.read(bytes)) != -1) {
        // Only the bytes actually read are counted and written, because the last chunk is usually
        // shorter than 1024.
        packageSize += read;
        outputStream.write(bytes, 0, read);
      }
      //关闭资源
      inputStream.close();
      outputStream.flush();
      outputStream.close();
      downloadResult = Boolean.TRUE;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return downloadResult;
  }

  /**
   * 下载结束后调用 可以在该方法中更新UI
   */
  @Override
  public void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (result) {
      playerManager.prepareWithLocal(localPath, new File(filePath), callback);
    }
  }
}
