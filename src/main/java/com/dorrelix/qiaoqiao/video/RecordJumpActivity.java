/*
 * Returns the camera's width and height to JavaScript: on creation it resolves QDCamera's pending
 * promise with both values as strings and finishes at once.
 */
package com.dorrelix.qiaoqiao.video;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.rnUtils.QDCamera;

public class RecordJumpActivity extends ReactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        //设置result数据
        WritableMap map = Arguments.createMap();
        // String.valueOf turns a width of 720 into "720", so JavaScript receives strings rather
        // than numbers.
        map.putString("width", String.valueOf(QDCamera.width));
        map.putString("height", String.valueOf(QDCamera.height));

        //把结果交给 promise
        QDCamera.promise.resolve(map);
        //关闭Activity
        finish();
    }
}
