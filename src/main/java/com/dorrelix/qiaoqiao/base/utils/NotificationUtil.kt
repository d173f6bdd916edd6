/*
 * Registers a notification channel with default importance and returns its id. Below Android O,
 * where channels do not exist, it registers nothing and returns an empty string.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import kotlin.jvm.JvmStatic

object NotificationUtil {
  const val NOTIFICATION_CHANNEL_ID = "com.dorrelix.notification_channel"
  @JvmStatic
  fun createChannelId(context: Context, channelId: String = NOTIFICATION_CHANNEL_ID,
                      channelName: String): String {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      ""
    } else {
      // Creating a channel whose id already exists does not add a second channel.
      val notificationChannel = NotificationChannel(channelId, channelName,
          NotificationManager.IMPORTANCE_DEFAULT)
      (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
          .createNotificationChannel(notificationChannel)
      channelId
    }
  }
}
