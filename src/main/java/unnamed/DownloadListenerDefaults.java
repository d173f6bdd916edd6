/*
 * Holds static no-op bodies for the DownloadManager.Listener callbacks. Each method takes the
 * listener as its first argument, followed by that callback's parameters. It ignores all of them
 * and returns at once, so routing a callback here gives empty behaviour.
 */
package unnamed;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadListenerDefaults {

  public static void $default$onInitialized(DownloadManager.Listener listener, DownloadManager downloadManager) {}

  /**
   * notMetRequirements is a bit mask of the requirements that are not met; like every other
   * argument, it is ignored.
   */
  public static void $default$onRequirementsStateChanged(
      DownloadManager.Listener listener,
      DownloadManager downloadManager,
      Requirements requirements,
      int notMetRequirements) {}

  public static void $default$onDownloadsPausedChanged(
      DownloadManager.Listener listener, DownloadManager downloadManager, boolean downloadsPaused) {}

  public static void $default$onDownloadChanged(
      DownloadManager.Listener listener, DownloadManager downloadManager, Download download) {}

  public static void $default$onDownloadRemoved(
      DownloadManager.Listener listener, DownloadManager downloadManager, Download download) {}

  public static void $default$onWaitingForRequirementsChanged(
      DownloadManager.Listener listener, DownloadManager downloadManager, boolean waitingForRequirements) {}

  public static void $default$onIdle(DownloadManager.Listener listener, DownloadManager downloadManager) {}

}
