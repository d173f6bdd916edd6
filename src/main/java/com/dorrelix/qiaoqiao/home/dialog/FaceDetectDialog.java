/*
 * Shows a prompt from the dialog_face_detect layout and reports how it is used. show() posts a
 * display event with empty parameters once the dialog is visible, and reportContinueChoice posts
 * the user's choice. Both button views get listeners that take this dialog.
 */
package com.dorrelix.qiaoqiao.home.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.EmptyRespCallback;
import unnamed.FaceDetectClickListener;
import unnamed.FaceDetectDismissListener;

public class FaceDetectDialog extends Dialog {

    public PublishTimelineActivity publishActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_detect);

        findViewById(R.id.tv_go_modify).setOnClickListener(new FaceDetectClickListener(this));
        findViewById(R.id.tv_continue_publish).setOnClickListener(new FaceDetectDismissListener(this));
    }

    @Override
    public void show() {
        // The dialog is shown first, so the display report goes out only after show has run.
        super.show();
        // 上报埋点：展示
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.getInstance().client.post2("report/square/post/avatar_prompt/show", params, new EmptyRespCallback(this));
    }

    public final void reportContinueChoice(boolean continuePost) {
        HashMap<String, Object> params = new HashMap<>();
        // Sent as a boolean under the key continue, for example {continue=true}.
        params.put("continue", continuePost);
        // Both callbacks are empty, so a failed report is neither retried nor surfaced.
        ApiClient.getInstance().client.post2("report/square/post/avatar_prompt/click", params, new RespCallback() {
            @Override
            public void onSucceed(String bodyStr) {
            }

            @Override
            public void onFailure(int errCode, Exception e) {

            }
        });
    }

    protected FaceDetectDialog() {
        super(null);
    }
}
