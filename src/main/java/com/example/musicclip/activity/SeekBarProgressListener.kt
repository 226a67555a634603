package com.example.musicclip.activity

import android.widget.SeekBar

internal class SeekBarProgressListener(private val activity: EditActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // progress is divided by 100 and scaled by selecttime, as the start is; e.g. 25 with selecttime
        // 8.0 gives end 2.0.
        val d = progress.toDouble() / 100
        activity.selectEnd = d * activity.binding.AudioSpectrumViewGroup.getSelecttime()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
