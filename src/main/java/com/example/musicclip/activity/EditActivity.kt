package com.example.musicclip.activity

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import databinding.EditBinding
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class EditActivity :BindingActivity<EditBinding>() {
    private suspend fun syntheticAudio(i: Int) = coroutineScope {
            val j=launch {
                Log.e("ffmpegmix","i==>$i")
                val outputPath ="/storage/emulated/0/Android/data/${AppUtils.getAppPackageName()}/files/EditMusic/blank$i.wav"
                // Index i must be valid in both pathList and startTime, because the input path and
                // its start time are read at the same position.
                RxFFmpegInvoke.getInstance().runCommandRxJava(getCommandBuilder().buildBlankBeforeAudio(binding.AudioSpectrumViewGroup.pathList[i],outputPath,binding.AudioSpectrumViewGroup.startTime[i]))
                    .j(object : BlankSubscriber(this@EditActivity, outputPath) {})
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
            }
            // Returns only after the launched job, including its 500 ms sleep, has finished.
            j.join()
    }
}
