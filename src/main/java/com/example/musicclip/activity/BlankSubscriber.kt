/*
 * Handles the end of one FFmpeg run that writes outputPath. Cancel and error hide the loading view
 * and log. Only a finished run appends outputPath to the activity's newAudioPaths.
 */
package com.example.musicclip.activity

import android.util.Log
import android.view.View
import io.microshow.rxffmpeg.RxFFmpegSubscriber

internal class BlankSubscriber(
    private val activity: EditActivity,
    private val outputPath: String
) : RxFFmpegSubscriber() {

    override fun onCancel() {
        activity.binding.loading.visibility = View.GONE
        Log.e("ffmpegmix", "blank,onCancel")
    }

    override fun onError(message: String) {
        activity.binding.loading.visibility = View.GONE
        Log.e("ffmpegmix", "blank,onError == $message")
    }

    override fun onFinish() {
        // Unlike cancel and error, finishing leaves the loading view as it is.
        activity.newAudioPaths.add(outputPath)
        Log.i("ffmpegmix", "当前线程2-" + Thread.currentThread().name)
        Log.e("ffmpegmix", "blank,success")
        Log.e("ffmpegmix", "newAudioPathList，add=>${activity.newAudioPaths}")
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        Log.e("ffmpegmix", "onProgress == $progress")

    }
}
