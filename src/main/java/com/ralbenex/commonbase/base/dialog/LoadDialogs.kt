package com.ralbenex.commonbase.base.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat
import com.quanzhan.musicclip.R

/**
 * Shows and hides a LoadDialog for an activity. onlyLoad = true: a plain loading indicator that
 * back may cancel; false: it stays until hidden. A delay shows the dialog only if it is not
 * hidden first.
 */
object LoadDialogs {

    private val handler = Handler(Looper.getMainLooper())

    fun show(activity: Activity, dialog: LoadDialog, onlyLoad: Boolean, delay: Long) {
        showMessage(activity, dialog, activity.getString(R.string.load_default_message), onlyLoad, delay)
    }

    fun showResource(activity: Activity, dialog: LoadDialog, messageId: Int, onlyLoad: Boolean, delay: Long) {
        showMessage(activity, dialog, activity.getString(messageId), onlyLoad, delay)
    }

    fun showMessage(activity: Activity, dialog: LoadDialog, message: String?, onlyLoad: Boolean, delay: Long) {
        handler.removeCallbacksAndMessages(dialog)
        val show = Runnable {
            if (activity.isFinishing || activity.isDestroyed) return@Runnable
            dialog.setMessage(message)
            dialog.setCancelable(onlyLoad)
            if (!dialog.isShowing) dialog.show()
        }
        if (delay > 0) HandlerCompat.postDelayed(handler, show, dialog, delay) else show.run()
    }

    fun hide(activity: Activity, dialog: LoadDialog) {
        handler.removeCallbacksAndMessages(dialog)
        if (dialog.isShowing && !activity.isDestroyed) dialog.dismiss()
    }

    fun setCancelable(activity: Activity, dialog: LoadDialog, cancelable: Boolean) {
        if (!activity.isDestroyed) dialog.setCancelable(cancelable)
    }

    fun setCanceledOnTouchOutside(activity: Activity, dialog: LoadDialog, cancel: Boolean) {
        if (!activity.isDestroyed) dialog.setCanceledOnTouchOutside(cancel)
    }
}
