/*
 * A React Native host activity that adds nothing to ReactActivity's default behavior.
 */
package com.dorrelix.qiaoqiao.video;

import com.facebook.react.ReactActivity;

public class PlayerActivity extends ReactActivity {

}
