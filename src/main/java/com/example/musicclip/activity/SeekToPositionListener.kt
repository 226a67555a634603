package com.example.musicclip.activity

import android.widget.SeekBar

internal class SeekToPositionListener(private val activity: EditActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
        // p1 is divided by 100 and scaled by selecttime; e.g. 50 with selecttime 8.0 gives start
        // 4.0.
        val d = p1.toDouble() / 100
        activity.selectStart = d * activity.binding.AudioSpectrumViewGroup.getSelecttime()
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }
}
