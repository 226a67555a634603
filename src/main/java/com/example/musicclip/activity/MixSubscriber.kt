/*
 * Handles the end of the FFmpeg mix command. Cancel and error hide the loading view and show a
 * toast. On success, the path in ref goes to exportMixedAudio, and the returned path is stored
 * back into ref. The activity may then open SaveActivity with that path, sets mixing and finishes.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.util.Log
import android.view.View
import app.audio.ToastUtil
import com.quanzhan.musicclip.R
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlin.jvm.internal.Ref

/**
 * [MixSubscriber] 进行合拼
 */
internal class MixSubscriber(
    private val activity: EditActivity,
    private val ref:Ref.ObjectRef<String>,
    private val shouldSave: Boolean,
    private val openSaveScreen: Boolean
) : RxFFmpegSubscriber() {

    override fun onCancel() {
        activity.binding.loading.visibility = View.GONE
        ToastUtil.showMessage(activity.resources.getString(R.string.Canceled))
        Log.e("ffmpegmix", "onCancel Command")
    }

    override fun onError(message: String) {
        activity.binding.loading.visibility = View.GONE
        ToastUtil.showMessage(activity.resources.getString(R.string.SomethingWrong))
        Log.e("ffmpegmix", "onError Command== $message")

    }

    override fun onFinish() {
        Log.e("ffmpegmix", "Command保存成功" )
        // Writing back into ref makes the exported path visible to anyone holding the same
        // ObjectRef.
        ref.element = activity.exportMixedAudio(ref.element,shouldSave)
        if (openSaveScreen) {
            val intent = Intent(activity, SaveActivity::class.java)
            intent.putExtra("Savepath",  ref.element)
            activity.startActivity(intent)
        }
        // mixing is set only after the export and the optional screen start, just before finish.
        activity.mixing = true
        activity.finish()
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        Log.e("ffmpegmix", "onProgress Command== $progress")

    }
}
