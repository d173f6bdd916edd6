/*
 * Extension properties that find the handshake screen's views by id on each read, without caching.
 * ActivityHandshake.kt declares the same first two names, so the import decides which applies.
 */
@file:JvmName("QfhsActivityHandshakeKt")

package kotlinx.android.synthetic.main.qfhs_activity_handshake

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.dorrelix.qiaoqiao.handshake.R

/** The views of qfhs_activity_handshake that HandshakeActivity reads by name. */
val Activity.shake_btn: TextView
    get() = findViewById(R.id.shake_btn)

val Activity.handshake_progress: ProgressBar
    get() = findViewById(R.id.handshake_progress)

val Activity.handshake_succeed_btn: TextView
    get() = findViewById(R.id.handshake_succeed_btn)
