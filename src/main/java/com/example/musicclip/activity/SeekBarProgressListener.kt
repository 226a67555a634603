package com.example.musicclip.activity

import android.widget.SeekBar

internal class SeekBarProgressListener(private val activity: EditActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
        // p1 is divided by 100 and scaled by selecttime, as the start is; e.g. 25 with selecttime
        // 8.0 gives end 2.0.
        val d = p1.toDouble() / 100
        activity.selectEnd = d * activity.binding.AudioSpectrumViewGroup.getSelecttime()
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }
}
