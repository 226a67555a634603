package com.example.musicclip.activity

import android.util.Log
import android.view.View
import app.audio.ToastUtil
import com.quanzhan.musicclip.R

/**
 * Part of EditActivity.saveFiles: hides the loading view and reports success.
 */

fun SaveFilesSuccessCoroutine(activity: EditActivity) {
    activity.binding.loading.visibility = View.GONE
    // This log line is the only difference from SaveFilesDoneCoroutine.
    Log.e("test__", "成功")
    ToastUtil.showMessage(activity.resources.getString(R.string.SaveSuccessfully))
}
