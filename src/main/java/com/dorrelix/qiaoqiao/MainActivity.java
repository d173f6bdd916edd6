/*
 * Entry screen that shows the React component "Init". It adds itself to MainApplication's
 * activities list in onCreate and removes itself in onDestroy. If it is not the task root it
 * finishes at once. Otherwise it logs the push click, stores the intent's "type" and "param"
 * extras as JSON in AppDelegateBridge.pushParams and, on Android O and later, creates the message
 * notification channel. A back press sets exitState and finishes after the transition, and finish
 * then schedules ExitTask 350 ms later.
 */
package com.dorrelix.qiaoqiao;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galravan.photon.push.PhotonPushManager;
import com.facebook.react.ReactRootView;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExecutorProvider;
import unnamed.ExitState;
import unnamed.ExitTask;

public class MainActivity extends BaseRNActivity {

        /**
         * Returns the name of the main component registered from JavaScript. This is used to schedule
         * rendering of the component.
         */
        @Override
        public String getScreenName() {
            return "Init";
        }

        @Override
        public boolean isTokenHandlingEnabled() {
            return false;
        }
        /**
         * Holds this activity. Only onBackPressed sets finishRequested.
         */
        public ExitState exitState = new ExitState(this);

        @Override
        public void finish() {
            super.finish();
            // ExitTask is scheduled only for a finish started by back, 350 ms later on the shared
            // scheduler. The finish in the non-root branch of onCreate leaves the flag false.
            if (exitState.finishRequested) {
                ExecutorProvider.INSTANCE.getScheduler().schedule(ExitTask.INSTANCE, 350, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onBackPressed() {
            // React gets the back press first through the superclass. The flag is then set before
            // finishAfterTransition, so finish sees it as true.
            super.onBackPressed();
            exitState.finishRequested = true;
            exitState.activity.finishAfterTransition();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MainApplication.getInstance().activities.add(this);

            setContentView(R.layout.activity_main);
            // An activity that is not the root of its task finishes and returns here, which skips
            // push handling and channel setup.
            if (this.isTaskRoot()) {
                // 处理push
                Intent intent = getIntent();
                PhotonPushManager.getInstance().logPushClick(intent);
                try {
                    // {"params":{"type":5,"param":"hehe"}}
                    JSONObject result = new JSONObject();

                    JSONObject params = new JSONObject();
                    // Missing extras give null, and org.json's put with null drops the key.
                    // Example: type "5" with no param yields {"params":{"type":"5"}}, with type as
                    // a string.
                    params.put("type", intent.getStringExtra("type"));
                    params.put("param", intent.getStringExtra("param"));

                    result.put("params", params);
                    // Overwritten on each root launch. onNewIntent does not update it.
                    AppDelegateBridge.pushParams = result.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                finish();
                return;
            }

            // 在 Android 8.0 上必须设置Channel，否则无法接收到消息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notifyManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Channel settings below are applied only when the channel does not exist yet.
                NotificationChannel channel =
                        notifyManager.getNotificationChannel("notification.newmessage"); // 只允许首次设置时更改
                if (channel == null) {
                    channel = new NotificationChannel("notification.newmessage", "消息通知", NotificationManager.IMPORTANCE_HIGH);

                    // A user-visible description of the channel.

                    String description = "消息推送默认通知类别";
                    channel.setDescription(description);
                    channel.enableLights(true);
                    // Sets the notification light color for notifications posted to this  channel, if the device supports this feature.

                    channel.setLightColor(Color.BLUE);
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION) // 提示音
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE) // 通知铃声
                            .build();

                    Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound);


                    channel.setSound(sound, audioAttributes);
                    channel.enableVibration(true);
                    // Alternates off and on times in milliseconds: no delay, vibrate 100, pause
                    // 200, vibrate 300.
                    channel.setVibrationPattern(new long[]{0, 100, 200, 300});

                    // 免打扰是否可以覆盖提示
                    channel.setBypassDnd(true);
                    notifyManager.createNotificationChannel(channel);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            MainApplication.getInstance().activities.remove(this);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // A push opened while this activity is already running is only logged, and its extras
            // are not parsed.
            PhotonPushManager.getInstance().logPushClick(intent);
        }

        @Override
        public void onResume() {
            super.onResume();

        }

        @Override
        public void setContentView(View view) {
            // Any ReactRootView passed in is ignored, which keeps activity_main as the content.
            // Other views pass through.
            if (!(view instanceof ReactRootView)) {
                super.setContentView(view);
            }
        }
}
