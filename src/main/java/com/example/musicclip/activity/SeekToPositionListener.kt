package com.example.musicclip.activity

import android.widget.SeekBar

internal class SeekToPositionListener(private val activity: EditActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // progress is divided by 100 and scaled by selecttime; e.g. 50 with selecttime 8.0 gives start
        // 4.0.
        val d = progress.toDouble() / 100
        activity.selectStart = d * activity.binding.AudioSpectrumViewGroup.getSelecttime()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
