package logging

import android.util.Log

/**
 * The account module's log: one tag, every message to Logcat.
 */
object AppLogger {
    private const val TAG = "AccountServices"

    fun log(vararg msg: String) {
        Log.i(TAG, msg.joinToString(" "))
    }

    fun logAll(vararg msg: String) {
        msg.forEach { Log.i(TAG, it) }
    }

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun debugAll(vararg msg: String) {
        msg.forEach { Log.d(TAG, it) }
    }
}
