/*
 * Hides the loading view, then shows the SaveFailed string resource through ToastUtil.
 */
package com.example.musicclip.activity

import android.view.View
import app.audio.ToastUtil
import com.quanzhan.musicclip.R

fun SaveFilesFailureCoroutine(activity: EditActivity) {
    activity.binding.loading.visibility = View.GONE
    ToastUtil.showMessage(activity.resources.getString(R.string.SaveFailed))
}
