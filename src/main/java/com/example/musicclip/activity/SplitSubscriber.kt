package com.example.musicclip.activity

import android.util.Log
import android.view.View
import app.audio.ToastUtil
import com.quanzhan.musicclip.R
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 * Handles the result of the FFmpeg split command and adds the new track to the spectrum view.
 */
internal class SplitSubscriber(
    private val activity: EditActivity,
    private val path: String
) : RxFFmpegSubscriber() {

    /**
     * Cancel and error hide the loading view and add no track.
     */
    override fun onCancel() {
        activity.binding.loading.visibility = View.GONE
        ToastUtil.showMessage(activity.resources.getString(R.string.Canceled))
        Log.e("ffmpegcut2", "onCancel")
    }

    override fun onError(message: String) {
        activity.binding.loading.visibility = View.GONE
        ToastUtil.showMessage(activity.resources.getString(R.string.SomethingWrong))
        Log.e("ffmpegcut2", "onError == $message")
    }

    override fun onFinish() {
        Log.e("ffmpegcut2", "保存成功" )
        activity.binding.loading.visibility = View.GONE
        val group = activity.binding.AudioSpectrumViewGroup
        // At most four tracks; the new one copies start time and x position of the selected track
        if (group.pathList.size < 4) {
            // Each parallel list grows by one entry; the selected index is read before the
            // appends, so the copied values come from the selected track.
            group.startTimes.add(group.startTimes[group.getSelectedIndex()])
            // the new track's slot, numbered from 1 as recordPath numbers the others
            group.allPositions.add(group.pathList.size + 1)
            group.allPaths.add(path)
            group.startPositions.add(group.startPositions[group.getSelectedIndex()])
            group.pathList.add("")
            // segmentCount is bumped before replaceClip, which takes the new last index of pathList.
            group.segmentCount++
            group.replaceClip(path, group.pathList.size - 1, true)
            Log.d("-----starttime", "setX==>${group.startPositions}")
            Log.d("-----starttime", "startTime==>${group.startTimes}")
            Log.d("-----starttime", "allPath==>${group.allPaths}")
            Log.d("-----starttime", "allposition==>${group.allPositions}")
            Log.e("cuiaudio", group.pathList.toString())
        }
        // The success toast shows even when no track was added.
        ToastUtil.showMessage(activity.resources.getString(R.string.SplitSuccessfully))
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        Log.e("ffmpegcut2", "onProgress == $progress" )

    }
}
