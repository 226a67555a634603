package com.example.musicclip.activity

import android.widget.SeekBar

internal class SeekBarProgressListener(private val activity: EditActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
        val d = p1.toDouble()
        // The end is the raw fraction p1 / 100, not scaled by selecttime; e.g. 25 gives 0.25.
        activity.selectEnd = d / 100
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }
}
