@file:JvmName("ActivityHandshakeKt")

package kotlinx.android.synthetic.main.activity_handshake

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.dorrelix.qiaoqiao.handshake.R

/** The handshake screen's views that HandshakeProgressListener reads by name. */
val Activity.shake_btn: TextView
    get() = findViewById(R.id.shake_btn)

val Activity.handshake_progress: ProgressBar
    get() = findViewById(R.id.handshake_progress)
