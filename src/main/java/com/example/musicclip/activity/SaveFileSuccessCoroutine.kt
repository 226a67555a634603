package com.example.musicclip.activity

import android.util.Log
import android.view.View

/**
 * Part of EditActivity.saveFile: hides the loading view and logs the result.
 */
fun SaveFileSuccessCoroutine(activity: EditActivity): Int {
    activity.binding.loading.visibility = View.GONE
    // Returns the result of Log.e, the number of bytes written to the log.
    return Log.e("test__", "成功")
}
