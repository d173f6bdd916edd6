/*
 * Broadcast receiver that passes each received intent unchanged to childProcessUploadFile on the
 * MMFileUploader instance.
 */
package com.mm.mmfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MMFileUploader.get().childProcessUploadFile(intent);
    }
}
