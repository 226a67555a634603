/*
 * Takes the result of a WaveformDecoder run that SaveActivity starts and draws it. On success it
 * stores the per-frame gains in the holder it shares with the activity. It then hands the gains,
 * the first wave color and the file name to the activity's spectrum view. Start, progress and
 * error events are ignored.
 */
package com.example.musicclip.activity

import android.annotation.SuppressLint
import android.util.Log
import com.example.musicclip.view.AudioSpectrumView
import com.quanzhan.musicclip.R
import app.audio.DecodeCallback
import app.audio.WaveformDecoder
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.Arrays

class VolumeCallback(
    objectRef: Ref.ObjectRef<IntArray>,
    saveActivity: SaveActivity,
    waveColors: IntArray,
    file: File
) :
    DecodeCallback<WaveformDecoder.AudioVolumeInfo> {

    private val objectRef: Ref.ObjectRef<IntArray> = objectRef

    private val activity: SaveActivity = saveActivity

    private val waveColors: IntArray = waveColors

    private val file: File = file

    override fun onStart() {}

    /**
     * Always false, so this callback never asks the decoder to stop.
     */
    override fun isCancelled(): Boolean {
        return false
    }

    @SuppressLint("LongLogTag")
    override fun onSuccess(result: WaveformDecoder.AudioVolumeInfo) {
        val frameGains: IntArray = result.getFrameGains()
        objectRef.element = frameGains
        Log.e("save-------s", Arrays.toString(frameGains))
        activity.findViewById<AudioSpectrumView>(R.id.audioSpectrumView)
            .setWaveform(
                frameGains,
                waveColors[0],
                file.name
            )
    }

    override fun onProgress(progress: Int) {}

    override fun onError(errorMsg: String) {
    }
}
