/*
 * Adds intent flags so the activity starts as the root of a new, cleared task.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import android.content.Intent

internal object IntentFlagSetter : ((Intent) -> Unit) {
    override fun invoke(intent: Intent) {
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
    }
}
