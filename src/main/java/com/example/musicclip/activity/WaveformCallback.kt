/*
 * Receives the result of decoding audio volume. On success it stores the frame gains in the shared
 * ref and draws them into the first spectrum buffer, labelled with the first music path's file
 * name. Errors are only logged, and isCancelled always reports false.
 */
package com.example.musicclip.activity

import android.util.Log
import app.audio.DecodeCallback
import app.audio.WaveformDecoder
import com.example.musicclip.view.AudioSpectrumViewGroup
import com.quanzhan.musicclip.R
import kotlin.jvm.internal.Ref

/**
 * [WaveformCallback] 获取波形
 */

internal class WaveformCallback(
    private val ref: Ref.ObjectRef<IntArray>,
    private val activity: EditActivity
) : DecodeCallback<WaveformDecoder.AudioVolumeInfo?> {
    override fun isCancelled() = false

    override fun onStart() {
    }

    override fun onSuccess(result: WaveformDecoder.AudioVolumeInfo?) {
        // A null result leaves ref.element null, and that null array is still passed to
        // setWaveform.
        ref.element = result?.frameGains
        // The label is the text after the last slash; musicPaths must be non-null and non-empty.
        val path = activity.musicPaths!![0].split("/")
        val audioW = activity.findViewById<AudioSpectrumViewGroup>(R.id.AudioSpectrumViewGroup)
        val array = ref.element
        val audioSpectrumBuffer = activity.binding.AudioSpectrumViewGroup.spectrumBuffer
        audioW.setWaveform(array, audioSpectrumBuffer[0], path.last())
        Log.e("getdrawl", "${ref.element}")
    }

    override fun onProgress(progress: Int) {
    }

    override fun onError(message: String) {
        Log.e("getdrawl", message)

    }
}
