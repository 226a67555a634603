/*
 * Turns toolbar taps into FFmpeg edits on the clips held by AudioSpectrumViewGroup, whose path
 * list, selection and timings every edit reads. Each cut, fade, volume or insert builds arguments
 * with FfmpegCommands and runs them through RxFFmpegInvoke into a timestamp-named WAV. In onFinish
 * it then adds or swaps that file in the view group. Saving copies all track paths into
 * newAudioPaths and hands a mix to MixSubscriber, and exportMixedAudio applies the equalizer bands
 * that getDialogData copies from MoreSettingDialog. The overridden finish() asks through
 * ExitDialog before closing unless no tracks remain or a mix has started.
 */
package com.example.musicclip.activity

import app.adapter.AudioSpectrumAdapter
import android.content.ContentValues
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.BaseApp
import com.example.musicclip.view.AudioSpectrumViewGroup
import com.quanzhan.musicclip.R
import app.databinding.EditActivityBinding
import app.dialog.ExitDialog
import app.dialog.MoreSettingDialog
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.audio.FfmpegCommands
import audio.AudioFileUtils
import app.audio.MediaFileChecker
import app.audio.ToastUtil
import app.audio.WaveformDecoder
import app.audio.DecodeCallback

/**
 * Most public fields mirror MoreSettingDialog values copied by getDialogData; within this class
 * only the six band values are read, by exportMixedAudio. Nothing here writes saved-instance
 * state, so a recreated screen starts again from these defaults.
 */
class EditActivity : AppCompatActivity() {
    companion object {
        /**
         * Starts as a constructed Activity object that is not attached to anything; onCreate
         * overwrites it with the live screen, so getInstance gives the running activity only after
         * onCreate has run.
         */
        private var instance: EditActivity = EditActivity()

        fun getInstance(): EditActivity{
            return instance
        }
    }

    /**
     * Rebuilt by loadEditMusicFiles from the media files in the EditMusic directory, in listFiles
     * order; TrackInfoSubscriber indexes it with the view group's selected index.
     */
    internal var musicPaths: List<String>? = null

    /**
     * Filled alongside musicPaths with minutes:seconds text and unpadded seconds, so 65000 ms
     * becomes "1:5"; a zero duration is stored as "00:00".
     */
    private var musicDurations: List<String>? = null
    /**
     * Taken from the "pathList" intent extra, so it is null when the extra is absent. The same
     * list object goes to the adapter and to the view group's setItemList, and onDeleteItemClick
     * and onDestroy change it in place.
     */
    private var intentPathList: MutableList<String>? = null

    var selectStart: Double = 0.0
    var selectEnd: Double = 0.0
    /**
     * Set true by onSaveMixClick before a mix starts, after which finish() closes at once instead
     * of showing the exit dialog. Nothing in this class sets it back to false.
     */
    var mixing: Boolean = false

    internal lateinit var binding: EditActivityBinding

    private var fileNames: List<String>? = null
    private var filePaths: List<String>? = null
    private var lastFilePath: String? = null

    var tabIndex:Int? = 0
    var effectMixValue:Int? = 0
    var tempoValue:Int? = 0
    var pitchValue:Int? = 0
    var echoValue:Int? = 0
    var lowerPitchValue:Int? = 0
    var upperPitchValue:Int? = 0
    var bassValue:Int? = 0
    var presetIndex:Int? = 0
    /**
     * Band values are stored offset by 12. exportMixedAudio subtracts 12 before building the
     * equalizer command, so the default 12 sends "0" and 18 sends "6".
     */
    var band1Value:Int? = 12
    var band2Value:Int? = 12
    var band3Value:Int? = 12
    var band4Value:Int? = 12
    var band5Value:Int? = 12
    var band6Value:Int? = 12
    var presetTextA: String? = "0"
    var presetTextB: String? = "0"
    var presetTextC: String? = "0"
    var presetTextD: String? = "0"

    /**
     * Builds every FFmpeg argument list used here: cut, fade, volume, equalizer, mix and
     * blank-prefix commands.
     */
    val commandBuilder = FfmpegCommands()
    /**
     * One instance is reused for every opening, so getDialogData reads whatever it currently
     * holds.
     */
    private val settingsDialog = MoreSettingDialog()

    /**
     * Decides which directory entries loadEditMusicFiles treats as audio; loadMusicFiles uses its
     * own local instance instead.
     */
    private var fileFilter: MediaFileChecker =
        MediaFileChecker()

    /**
     * True only until the settings dialog is first opened. onMoreSettingClick uses it to set
     * isRestored true on that first opening and false on every later one.
     */
    private var moreSettingChecked: Boolean? = true
    private var positions = mutableListOf<Int>()
    /**
     * Cleared and refilled from the view group's path list by mixSelectedAudio right before it
     * builds the mix command, so between saves it holds the last mix's inputs.
     */
    var newAudioPaths: MutableList<String> = mutableListOf()

    /**
     * Created on first access, which needs externalCacheDir to be non-null. In this class only
     * TrackInfoSubscriber reads it, to log whether it exists and its length.
     */
    val outputFile: File by lazy {
        File("${externalCacheDir!!.absolutePath}/output.mp3")
    }

    // 加载波形
    fun loadWaveform(path: String) {

        val decoder = WaveformDecoder.getInstance()

        // Decoding reports back through this callback, and only onSuccess acts: it gives the view
        // group the per-frame gains, the first oscillogram colour and the file name. Start,
        // progress and errors are ignored, and isCancelled returns false, so decoding is never
        // stopped early from here.
        decoder.loadAudioFile(path, object : DecodeCallback<WaveformDecoder.AudioVolumeInfo> {
            override fun onStart() {
            }

            @Suppress("UNUSED_PARAMETER")
            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(info: WaveformDecoder.AudioVolumeInfo) {
                binding.AudioSpectrumViewGroup.setWaveform(info.frameGains, getColor(R.color.oscillogram_1), File(path).name)
            }

            override fun isCancelled() = false

            override fun onError(message: String) {
            }
        })
    }

    // 获取设置窗口数据
    fun getDialogData() {
        // Copies every dialog value at once. Band 1–6 go to band1Value..band6Value, which
        // exportMixedAudio reads.
        tabIndex = settingsDialog.getTabIndex()
        effectMixValue = settingsDialog.getEffectMixValue()
        tempoValue = settingsDialog.getTempoValue()
        pitchValue = settingsDialog.getPitchValue()
        echoValue = settingsDialog.getEchoValue()
        lowerPitchValue = settingsDialog.getLowerPitchValue()
        upperPitchValue = settingsDialog.getUpperPitchValue()
        bassValue = settingsDialog.getBassValue()
        presetIndex = settingsDialog.getPresetIndex()
        band1Value = settingsDialog.getBand1Value()
        band2Value = settingsDialog.getBand2Value()
        band3Value = settingsDialog.getBand3Value()
        band4Value = settingsDialog.getBand4Value()
        band5Value = settingsDialog.getBand5Value()
        band6Value = settingsDialog.getBand6Value()
        presetTextA = settingsDialog.getPresetTextA()
        presetTextB = settingsDialog.getPresetTextB()
        presetTextC = settingsDialog.getPresetTextC()
        presetTextD = settingsDialog.getPresetTextD()
    }

    // 更多设置
    fun onMoreSettingClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The dialog opens only when BaseApp.isFastClick(500) returns true.
        if (BaseApp.isFastClick(500)) {
            // 设置窗口
            settingsDialog.show(
            supportFragmentManager,
            "MoreSettingDialog"
        )
            // show() commits a fragment transaction that the FragmentManager carries out later, so
            // isRestored, set right after it, is already in place when the dialog starts. Only the
            // first opening, while moreSettingChecked is still true, gets true.
            if (moreSettingChecked == true) {
                settingsDialog.isRestored = true
                Log.e("getDialogData-----0", moreSettingChecked.toString())
            } else {
                settingsDialog.isRestored = false
                Log.e("getDialogData-----0", moreSettingChecked.toString())
            }
            moreSettingChecked = false
        }
    }

    /**
     * Shows the fade panel. Its bar is labelled in seconds by fadeBarListener.
     */
    fun showFadeSeekBar(@Suppress("UNUSED_PARAMETER") view: View) {
        // At most one of the fade, volume and more-function panels is shown by these handlers. The
        // listener is set again on each call, replacing the previous one.
        binding.setvol.visibility = View.GONE
        binding.setfade.visibility = View.VISIBLE
        binding.morefunction.visibility = View.GONE
        binding.sbFade.setOnSeekBarChangeListener(fadeBarListener())
    }

    /**
     * Shows the volume panel; adjustVolume runs when the bar is let go.
     */
    fun showVolumeSeekBar(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.setfade.visibility = View.GONE
        binding.setvol.visibility = View.VISIBLE
        binding.morefunction.visibility = View.GONE
        binding.sbVol.setOnSeekBarChangeListener(volumeBarListener())
    }
    /**
     * The fade length is selecttime × progress, divided by 100 in applyFade. For example,
     * selecttime 20 with progress 50 gives 1000, then 10.0 seconds. applyFade puts the faded copy
     * in the clip's place once FFmpeg has written it.
     */
    fun onFadeInClick(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.AudioSpectrumViewGroup.getSelectPath()
        binding.setfade.visibility = View.GONE
        binding.setvol.visibility = View.GONE

        if (binding.AudioSpectrumViewGroup.getSelectedIndex() == 5) {

        } else {
            if ((musicPaths?.size ?: 0) > binding.AudioSpectrumViewGroup.getSelectedIndex()) {

            }
        }
        applyFade(
            true, binding.AudioSpectrumViewGroup.getSelecttime().toDouble() *
                    binding.sbFade.progress
        )
    }

    fun onFadeOutClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The fade-out length is selecttime² × progress / 10, then divided by 100 in applyFade.
        // With selecttime 20 and progress 50: 400 × 50 / 10 = 2000, so the fade is 20.0 seconds
        // starting at 20 − 20.0 = 0.0, which is the whole clip.
        applyFade(
            false, (binding.AudioSpectrumViewGroup.getSelecttime()
                    * binding.AudioSpectrumViewGroup.getSelecttime()).toDouble() *
                    binding.sbFade.progress / 10
        )

        if (binding.AudioSpectrumViewGroup.getSelectedIndex() == 5) {

        } else {
            if ((musicPaths?.size ?: 0) > binding.AudioSpectrumViewGroup.getSelectedIndex()) {

            }
        }

        binding.setvol.visibility = View.GONE
        binding.setfade.visibility = View.GONE
    }

    fun onCutClick(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.setvol.visibility = View.GONE
        binding.setfade.visibility = View.GONE
        cutAudio()
    }
    fun onCopyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The view group duplicates its current clip; the panels are then hidden as with the other
        // clip actions.
        binding.AudioSpectrumViewGroup.addCurrentClip()
        binding.setvol.visibility = View.GONE
        binding.setfade.visibility = View.GONE
    }

    fun onDeleteClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Deletes the clip at the selection read at the moment of the tap.
        binding.AudioSpectrumViewGroup.deleteClip(binding.AudioSpectrumViewGroup.getSelectedIndex())
        binding.setvol.visibility = View.GONE
        binding.setfade.visibility = View.GONE
    }

    fun onZoomInClick(@Suppress("UNUSED_PARAMETER") view: View){
        // Keeps timeScale within 1 to 3. This handler, bound to ivMin, steps it up, onZoomOutClick
        // steps it down, and invalidate() redraws at the new scale.
        if (binding.AudioSpectrumViewGroup.timeScale<3){
            binding.AudioSpectrumViewGroup.timeScale++
            binding.AudioSpectrumViewGroup.invalidate()
        }
    }

    fun onZoomOutClick(@Suppress("UNUSED_PARAMETER") view: View){
        if (binding.AudioSpectrumViewGroup.timeScale>1){
            binding.AudioSpectrumViewGroup.timeScale--
            binding.AudioSpectrumViewGroup.invalidate()
        }
    }

    fun onUndoClick(@Suppress("UNUSED_PARAMETER") view: View){
        // The history of clip changes lives in the view group; undo and redo only forward to it.
        binding.AudioSpectrumViewGroup.undo()
    }

    fun onRedoClick(@Suppress("UNUSED_PARAMETER") view: View){
        binding.AudioSpectrumViewGroup.redo()
    }
    fun onDeleteItemClick(atlasListAdapter: AudioSpectrumAdapter,
                          @Suppress("UNUSED_PARAMETER") view: View) {
        // Removes the last path, not a tapped one, and needs at least two entries; with one left
        // it shows a toast instead. The adapter was built with this same list reference and is
        // notified of the removal before the element is taken out.
        if (intentPathList!!.size > 1) {
            // 删除最后一个素材并更新列表
            atlasListAdapter.notifyItemRemoved(intentPathList!!.size - 1)
            // 删除最后一个路径
            intentPathList?.removeAt(intentPathList!!.size - 1)
        } else {
            ToastUtil.showMessage( getString(R.string.KeepAtLeastOneFile))
        }
    }
    fun onAddMaterialClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The intent is built on every tap, but NewMaterialActivity starts only when
        // isFastClick(500) returns true.
        val intent = Intent(this, NewMaterialActivity::class.java)
        // 启动Activity
        if (BaseApp.isFastClick(500)) {
            startActivity(intent)
        }
    }

    fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Goes through the overridden finish(), so the exit dialog can appear here.
        finish()
    }

    /**
     * Both non-empty branches set mixing first, so a later finish() closes without the exit
     * dialog. They then mix, and MixSubscriber opens the export screen on the result. The save
     * runs only when isFastClick(500) returns true.
     */
    fun onSaveMixClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (BaseApp.isFastClick(500)) {

            // 两个及以上音频的混合
            if (binding.AudioSpectrumViewGroup.pathList.size >= 2) {
                mixing = true
                mixSelectedAudio(false, true)
                Log.e("ffmpegmix", "函数外的操作了==>$newAudioPaths") // 打印并查看日志
            } else if (binding.AudioSpectrumViewGroup.pathList.size == 1) {
                mixing = true
                mixSelectedAudio(false, true)
            } else if (binding.AudioSpectrumViewGroup.pathList.isEmpty()) {
                // With no tracks the save only shows a toast, and mixing stays false.
                ToastUtil.showMessage(getString(R.string.AddAtLeastOneAudio))
            }
        }
    }

    // 定义一个函数来处理拖动事件
    fun disableScroll() {
        // Public so another component can freeze and restore the outer scroll view; nothing in
        // this class calls either method.
        binding.svAtlas.setScrollingEnabled(false)
    }

    fun enableScroll() {
        binding.svAtlas.setScrollingEnabled(true)
    }

    // 导出当前音频为文件
    internal fun exportMixedAudio(inputPath: String, shouldSave: Boolean): String {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }

        binding.AudioSpectrumViewGroup.getPathList()
        val selectpath = "${save?.absolutePath}/${System.currentTimeMillis()}.wav"
        // Named from the current time in milliseconds, so each export gets a new file in the save
        // directory.
        val finpath = "${save?.absolutePath}/" + System.currentTimeMillis() + ".wav"

        RxFFmpegInvoke.getInstance()
            .setDebug(true)
        // Each band is sent as its value minus 12, so slider position 12 means no change and 7
        // sends "-5". The four "0" arguments are fixed.
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(
                commandBuilder.buildEqualizerCommand(
                    inputPath,
                    band1Value?.minus(12).toString(),
                    band2Value?.minus(12).toString(),
                    band3Value?.minus(12).toString(),
                    band4Value?.minus(12).toString(),
                    band5Value?.minus(12).toString(),
                    band6Value?.minus(12).toString(),
                    "0", "0", "0", "0",
                    finpath
                )
            )
            .subscribe(object : RxFFmpegSubscriber() {
                // onFinish copies the result on a new thread. When shouldSave is true it uses
                // saveFiles, which on Android Q and later streams the file into Music/Music
                // Clip/Works; otherwise it uses saveFile. The saved name takes a fresh timestamp,
                // so it can differ from finpath's.
                override fun onFinish() {
                    Log.e("ffmpegvol", "保存成功")
                    Thread {
                        if (shouldSave) {
                            saveFiles(
                                "${System.currentTimeMillis()}.wav",
                                finpath
                            )
                        } else {
                            saveFile("${System.currentTimeMillis()}.wav", finpath)
                        }
                    }.start()
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpegcut", "onProgress == $progress")
                }

                // Cancel and error hide the loading view here; after success, the save routine
                // hides it.
                override fun onCancel() {
                    binding.loading.visibility = View.GONE
                    Log.e("ffmpegvol", "onCancel")
                }

                override fun onError(message: String?) {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage(getString(R.string.SomethingWrong))
                    Log.e("ffmpegvol", "onError == $message")
                }
            })
        // Returned straight away, before FFmpeg has written the file.
        return finpath
    }

    // 保存到公共音乐目录
    fun saveFile(saveFileName: String, audioPath: String) {
        // Runs on the IO dispatcher and switches to Main only to touch views. Below Android Q the
        // file is copied into the public Music directory, which is created if needed.
        lifecycleScope.launch(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.e("test__", "运行了3")
                Environment.getDataDirectory()
                val musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                if (!musicDir.exists()) {
                    musicDir.mkdirs()
                }
                AudioFileUtils.copyFile(audioPath, musicDir.path + "/" + saveFileName)
                withContext(Dispatchers.Main) {
                    binding.loading.visibility = View.GONE
                }
            } else {
                val resolver = contentResolver
                val values = ContentValues()
                // On Q and later this branch inserts a MediaStore audio row from the display name,
                // relative path and MIME type columns and writes no bytes into it. Insert failures
                // are caught and reported with a toast.
                values.put("_display_name", saveFileName)
                values.put(
                    "relative_path",
                    "/storage/emulated/0/Android/data/" + AppUtils.getAppPackageName() + "/files/save"
                )
                values.put("mime_type", "audio/x-wav")
                try {
                    resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                    withContext(Dispatchers.Main) {
                        binding.loading.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        binding.loading.visibility = View.GONE
                        ToastUtil.showMessage(getString(R.string.SomethingWrong))
                    }
                }
            }
        }
    }

    // 通过媒体库保存到作品目录
    fun saveFiles(saveFileName: String, audioPath: String) {
        // Routes by Android version like saveFile, but on Q and later it inserts the entry under
        // Music/Music Clip/Works and copies the file's bytes into it.
        lifecycleScope.launch(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.e("test__", "运行了3")
                Environment.getDataDirectory()
                val musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                if (!musicDir.exists()) {
                    musicDir.mkdirs()
                }
                AudioFileUtils.copyFile(audioPath, musicDir.path + "/" + saveFileName)
                withContext(Dispatchers.Main) {
                    binding.loading.visibility = View.GONE
                }
            } else {
                val resolver = contentResolver
                val values = ContentValues()
                values.put("_display_name", saveFileName)
                values.put("relative_path", "Music/Music Clip/Works")
                values.put("mime_type", "audio/x-wav")
                val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                try {
                    // A null uri from insert throws here and is caught below, so the user gets the
                    // error toast. Bytes are copied in 1024-byte chunks until read() returns -1.
                    resolver.openOutputStream(uri!!)?.use { stream ->
                        val file = File(audioPath)
                        val input = FileInputStream(file)
                        val buffer = ByteArray(1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            stream.write(buffer, 0, read)
                        }
                        input.close()
                        stream.flush()
                        stream.close()
                        // On Q and later the source WAV is deleted only after the whole copy; the
                        // copy made below Q leaves the source in place.
                        file.delete()
                    }
                    withContext(Dispatchers.Main) {
                        binding.loading.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        binding.loading.visibility = View.GONE
                        ToastUtil.showMessage(getString(R.string.SomethingWrong))
                    }
                }
            }
        }
    }

    fun onExitDialogNo(dialog: ExitDialog, @Suppress("UNUSED_PARAMETER")view: View) {
        dialog.dismiss()
        // Calls the superclass finish() directly, because the override would show this dialog
        // again.
        super.finish()
    }

    /**
     * finish() shows this dialog only when selectedPaths is non-empty, so index 0 exists below.
     * With two or more tracks, the mix runs with shouldNotify false: the result stays a draft and
     * MixSubscriber closes the activity.
     */
    fun onExitDialogYes(dialog: ExitDialog, @Suppress("UNUSED_PARAMETER")view: View) {
         if (binding.AudioSpectrumViewGroup.pathList.size >= 2) {
             mixSelectedAudio(shouldSaveToCache = false, shouldNotify = false)
         } else {
             // With one track the export starts and the activity closes at once, because
             // exportMixedAudio returns before FFmpeg finishes.
             exportMixedAudio(binding.AudioSpectrumViewGroup.pathList[0], false)
             super.finish()
         }
        dialog.dismiss()
    }

    override fun finish() {
        // Closes without asking when no tracks remain or once onSaveMixClick has set mixing.
        if (binding.AudioSpectrumViewGroup.pathList.isEmpty() || mixing) {
            super.finish()
        } else {
            val dialog = ExitDialog(this)
            dialog.show()

            val window = dialog.window
            // The window's size can be set only after show(). Its width becomes 90% of the display
            // width, so a 1080 px display gives 972.
            val display = window!!.windowManager.defaultDisplay
            val params = window.attributes
            params.width = (display.width * 0.9).toInt()
            window.attributes = params

            // Both buttons come from the dialog's own layout, and each handler captures this
            // dialog so it can dismiss it.
            val tvNo = dialog.findViewById<TextView>(R.id.tv_no)
            tvNo.setOnClickListener { v: View -> onExitDialogNo(dialog, v) }

            val tvYes = dialog.findViewById<TextView>(R.id.tv_yes)
            tvYes.setOnClickListener { v: View -> onExitDialogYes(dialog, v) }
        }
    }

    // 编辑结束点击后的调整
    fun onItemSelected(
        @Suppress("UNUSED_PARAMETER") itemPosition: Int, isNull:
        Boolean, @Suppress("UNUSED_PARAMETER") selectPath: String?
    ) {
        // isNull true means no clip is selected: the general toolbar returns and the clip
        // functions hide. A selection shows the clip functions instead. In both cases the fade and
        // volume panels close.
        if (isNull) {
            binding.setfade.visibility = View.GONE
            binding.setvol.visibility = View.GONE
            binding.tool.visibility = View.VISIBLE
            binding.morefunction.visibility = View.GONE
        } else {
            binding.setfade.visibility = View.GONE
            binding.setvol.visibility = View.GONE
            binding.tool.visibility = View.GONE
            binding.morefunction.visibility = View.VISIBLE
        }
    }

    // 素材列表点击
    private fun onAtlasItemClick(
        atlasListAdapter: AudioSpectrumAdapter,
        position: Int, start: String, end: String
    ){
        // Rescans EditMusic so that musicPaths lists the files written by earlier edits before the
        // new cut is made.
        loadEditMusicFiles()
        val sourcePath = binding.AudioSpectrumViewGroup.externalItemList[position]
        // Cuts start to end of the tapped source into a new EditMusic file, which insertAudio adds
        // at the selected index once FFmpeg finishes. The waveform below loads at once, from the
        // whole source file rather than the cut.
        insertAudio(sourcePath, start, end)

        Log.e("getdrawl", atlasListAdapter.paths.toString())
        val selectedPath = binding.AudioSpectrumViewGroup.externalItemList[position]
        loadWaveform(selectedPath)
    }

    private fun volumeBarListener(): OnSeekBarChangeListener {
        return object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label rounds progress / 20, while adjustVolume uses the unrounded value. For
                // example, progress 30 shows 2 (1.5 rounds up) but applies 1.5.
                binding.tvAct015.text = (progress.toFloat() /20).roundToInt().toString() + "倍"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The volume command runs once per drag, when the bar is released, not on every
                // progress step.
                adjustVolume()
            }

        }
    }

    private fun fadeBarListener(): OnSeekBarChangeListener {
        return object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shows progress / 10 rounded, so 45 shows 5. Releasing the bar does nothing; the
                // fade runs only from the fade-in and fade-out buttons.
                binding.tvAct014.text = (progress / 10.0).roundToInt().toString() + "秒"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        }
    }

    // 混合音频
    private fun mixSelectedAudio(
        shouldSaveToCache: Boolean,
        shouldNotify: Boolean
    ): String {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }
        val pathList: MutableList<String>? = binding.AudioSpectrumViewGroup.getPathList()

        // With no tracks it returns an empty string and leaves the loading view as it was.
        if (pathList == null || pathList.size < 1) {
            return ""
        }

        // Shown before the mix starts; this method never hides it itself.
        binding.loading.visibility = View.VISIBLE

        val selectpath = "${save?.absolutePath}/${System.currentTimeMillis()}.wav" // 保存文件路径
        AppUtils.getAppPackageName()
        System.currentTimeMillis()

        RxFFmpegInvoke.getInstance().setDebug(true)
        Log.i("ffmpegmix", "当前线程1-" + Thread.currentThread().name) // 记录调用协程的线程名

        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed.
        // Each path is appended to newAudioPaths inside withContext(IO), one index at a time, so
        // the list is complete before the mix command is built.
        lifecycleScope.launch {
            newAudioPaths.clear()
            // The count and each element are read from the view group again rather than from
            // pathList above, so they reflect the list at the time the coroutine runs.
            val trackCount = binding.AudioSpectrumViewGroup.getPathList().size
            // 调用协程，处理混音操作
            for (i in 0 until trackCount) {
                val result = withContext(Dispatchers.IO) {
                    // 在协程中执行一些I/O操作
                    newAudioPaths.add(binding.AudioSpectrumViewGroup.getPathList()[i])
                    Unit
                }
                // 可选：在协程完成后处理结果
                Log.d("ffmpegmix", "Coroutine Result: $result")
            }

            Log.i("ffmpegmix", "当前线程1-" + Thread.currentThread().name) // 记录调用协程的线程名
            Log.e("ffmpegmix", "newAudioPathList" + newAudioPaths.size) // 打印newAudioPaths集合的大小

            // MixSubscriber exports selectpath with the effects once the mix has written it
            // (shouldSaveToCache picks the save routine) and, with shouldNotify, opens the export
            // screen on the result.
            val mixed = Ref.ObjectRef<String>()
            mixed.element = selectpath
            RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandBuilder.buildMixCommand(newAudioPaths, selectpath))
                .subscribe(MixSubscriber(this@EditActivity, mixed, shouldSaveToCache, shouldNotify))
        }
        // Returned before the mix is written; both callers in this class ignore it.
        return selectpath // 返回文件路径作为函数结果
    }


    // 插入
    private fun insertAudio(
        sourcePath: String,
        start: String,
        end: String
    ): String {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }
        // The cut output goes to EditMusic, so the next loadEditMusicFiles scan lists it.
        val selectpath = getExternalFilesDir("EditMusic")!!.absolutePath + "/" + System.currentTimeMillis() + ".wav"
        RxFFmpegInvoke.getInstance()
            .setDebug(true)
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(
                commandBuilder.buildCutCommand(
                    start,
                    end,
                    sourcePath,
                    selectpath
                )
            )
            .subscribe(object : RxFFmpegSubscriber() {
                // The cut clip is inserted at whatever index is selected when FFmpeg finishes, not
                // at the time of the tap. The loading view is left alone on success.
                override fun onFinish() {
                    Log.e("ffmpegaddcut", "保存成功")
                    binding.AudioSpectrumViewGroup.addClip(
                        binding.AudioSpectrumViewGroup.getSelectedIndex(),
                        "",
                        "",
                        selectpath
                    )
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpegcutadd", "onProgress == $progress")
                }

                override fun onCancel() {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage( getString(R.string.Canceled))
                    Log.e("ffmpegcutadd", "onCancel")
                }

                override fun onError(message: String?) {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage( getString(R.string.SomethingWrong))
                    Log.e("ffmpegaddcut", "onError == $message")
                }
            })
        return selectpath
    }

    // 渐入渐出
    private fun applyFade(
        isFadeIn: Boolean,
        finishTime: Double
    ): String {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }
        // Path and index are captured before FFmpeg runs, so replaceClip targets the clip that was
        // selected at the tap even if the selection changes in the meantime.
        val selectPath = binding.AudioSpectrumViewGroup.getSelectPath()
        val selectIndex = binding.AudioSpectrumViewGroup.getSelectedIndex()
        var finishTime: Double = finishTime
        // Callers pass the length scaled by 100, so after this division a value of 350 means 3.5
        // seconds.
        finishTime /= 100
        Log.e("editfile--ti00", finishTime.toString())
        save?.absolutePath
        System.currentTimeMillis()
        val outputPath = getExternalFilesDir("EditMusic")!!.absolutePath + "/" + System.currentTimeMillis() + "fade.wav"
        // A fade-in starts at 0, and a fade-out starts finishTime before the clip's end. For a
        // 30-second selection with a 10.0-second fade, the start is "20.0".
        val startTime = if (isFadeIn) "0" else
            (binding.AudioSpectrumViewGroup.getSelecttime() - finishTime).toString()
        RxFFmpegInvoke.getInstance()
            .setDebug(true)
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(
                commandBuilder.buildFadeCommand(
                    isFadeIn, selectPath, outputPath,
                    startTime, finishTime.toString()
                )
            )
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    Log.e("ffmpeg", "保存成功")
                    // The faded file replaces the clip in place; cutAudio passes true as the third
                    // argument instead.
                    binding.AudioSpectrumViewGroup.replaceClip(outputPath, selectIndex, false)
                    if (isFadeIn)
                        ToastUtil.showMessage( getString(R.string.FadeInSuccessfully))
                    else ToastUtil.showMessage( getString(R.string.FadeOutSuccessfully))
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpeg", "onProgress == $progress")
                }

                override fun onCancel() {
                    binding.loading.visibility = View.GONE
                    Log.e("ffmpeg", "onCancel")
                }

                override fun onError(message: String?) {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage( getString(R.string.SomethingWrong))
                    Log.e("ffmpeg", "onError == $message")
                }
            })

        return outputPath
    }

    // 音频裁剪
    private fun cutAudio() {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }
        // These are the path and length of the selected clip; the length also marks the end of the
        // second half.
        val selectpath: String = binding.AudioSpectrumViewGroup.getSelectPath()
        val selectTimeFrame: Float = binding.AudioSpectrumViewGroup.getSelecttime()
        var startTime: String

        startTime = (selectTimeFrame / 2).toString()

        // The split point is the timeline position when it lies from 0 to the clip length, and
        // half the length otherwise. With a 30-second clip, position 12 splits at 12 and position
        // 40 splits at 15.0.
        if (binding.AudioSpectrumViewGroup.timeLinePosition >= 0) { // 检查时间是否有效
            startTime = if (binding.AudioSpectrumViewGroup.timeLinePosition.toFloat() >
                binding.AudioSpectrumViewGroup.getSelecttime())
                (selectTimeFrame / 2).toString()
            else
                binding.AudioSpectrumViewGroup.timeLinePosition.toString() // 使用计算出的时间
        } else {
            startTime = (selectTimeFrame / 2).toString()
        }

        // Both names can share a millisecond, so the cut1 and cut2 suffixes keep them apart.
        val selectpath1: String = getExternalFilesDir("EditMusic")!!.absolutePath + "/" + System.currentTimeMillis() + "cut1" + ".wav"
        val selectpath2: String = getExternalFilesDir("EditMusic")!!.absolutePath + "/" + System.currentTimeMillis() + "cut2" + ".wav"

        RxFFmpegInvoke.getInstance()
            .setDebug(true)
        // Two cuts run in sequence: first 0 to the split point, then, only after that finishes,
        // the split point to the clip length. Both read the original selected file.
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandBuilder.buildCutCommand("0", startTime, selectpath, selectpath1))
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    Log.e("ffmpegcut1", "保存成功")
                    // The first half takes the selected clip's place, and the path list entry at
                    // that index is also set to it.
                    binding.AudioSpectrumViewGroup.replaceClip(
                        selectpath1, binding
                            .AudioSpectrumViewGroup.getSelectedIndex(), true
                    )
                    binding.AudioSpectrumViewGroup.
                    pathList[binding.AudioSpectrumViewGroup.getSelectedIndex()] = selectpath1

                    // The second half is added only while the view group has fewer than 5
                    // segments. At 5 or more, the cut leaves just the first half.
                    if (!(binding.AudioSpectrumViewGroup.segmentCount >= 5)) {
                        RxFFmpegInvoke.getInstance().runCommandRxJava(commandBuilder
                            .buildCutCommand(startTime, selectTimeFrame.toString(), selectpath,
                                selectpath2))
                            .subscribe(object : RxFFmpegSubscriber() {
                                override fun onFinish() {
                                    Log.e("ffmpegcut2", "保存成功")
                                    val path: String = selectpath2
                                    binding.AudioSpectrumViewGroup.addClip(binding.AudioSpectrumViewGroup.getSelectedIndex(), "", "", path)
                                }
                                override fun onProgress(progress: Int, progressTime: Long) {
                                    Log.e("ffmpegcut2", "onProgress == $progress")
                                }
                                override fun onCancel() {
                                    binding.loading.visibility = View.GONE
                                    Log.e("ffmpegcut2", "onCancel")
                                }
                                override fun onError(message: String) {
                                    binding.loading.visibility = View.GONE
                                    ToastUtil.showMessage( getString(R.string.SomethingWrong))
                                    Log.e("ffmpegcut2", "onError == $message")
                                }
                            })
                    }
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpegcut1", "onProgress == $progress")
                }

                override fun onCancel() {
                    binding.loading.visibility = View.GONE
                    Log.e("ffmpegcut1", "onCancel")
                }

                override fun onError(message: String) {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage( getString(R.string.SomethingWrong))
                    Log.e("ffmpegcut1", "onError == $message")
                }
            })
    }

    /**
     * Scales the selected clip by the bar's factor (progress / 20) and puts the result in its
     * place once FFmpeg has written it. The output path is returned before FFmpeg writes it.
     */
    private fun adjustVolume(): String {
        val save: File? = getExternalFilesDir("save")
        if (save != null && save.exists()) {
            save.mkdirs()
        }
        val pathList: MutableList<String> = binding.AudioSpectrumViewGroup.getPathList();
        val selectpath = binding.AudioSpectrumViewGroup.getSelectPath()
        val finpath = "${save?.absolutePath}/${System.currentTimeMillis()}vol.wav"
        val selectpath2 = getExternalFilesDir("EditMusic")!!.absolutePath + "/" + System.currentTimeMillis() + "vol" + ".wav"
        // The index is captured before FFmpeg runs, so the replacement lands on the clip that was
        // selected at release.
        val selectIndex = binding.AudioSpectrumViewGroup.getSelectedIndex()
        // The factor is progress / 20, so 30 gives "1.5".
        val volume = (binding.sbVol.progress / 20.0).toString()
        RxFFmpegInvoke.getInstance()
            .setDebug(true)
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandBuilder
            .buildVolumeCommand(selectpath, volume, selectpath2))
            .subscribe(object : RxFFmpegSubscriber() {
                override fun onFinish() {
                    Log.e("ffmpegvol", "保存成功")
                    binding.AudioSpectrumViewGroup.replaceClip(selectpath2, selectIndex, false)
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpegcut", "onProgress == $progress")
                }

                override fun onCancel() {
                    binding.loading.visibility = View.GONE
                    Log.e("ffmpegvol", "onCancel")
                }

                override fun onError(message: String?) {
                    binding.loading.visibility = View.GONE
                    ToastUtil.showMessage( getString(R.string.SomethingWrong))
                    Log.e("ffmpegvol", "onError == $message")
                }
            })
        // Returned before the file exists; the volume bar listener ignores it.
        return selectpath2
    }

    private fun loadEditMusicFiles() {
        val selectedpath = getExternalFilesDir("EditMusic")!!.absolutePath + "/"
        try {
            // Fresh lists replace the old ones on every call. mutableListOf yields
            // java.util.ArrayList on the JVM, which the casts below rely on.
            musicPaths = mutableListOf<String>()
            musicDurations = mutableListOf<String>()

            val audioDir = File(selectedpath)
            if (!audioDir.exists()) {
                audioDir.mkdirs()
            }

            var mediaPlayer: MediaPlayer

            // listFiles returns null when the directory cannot be read, and that case loops over
            // nothing.
            for (mediaFile in audioDir.listFiles() ?: emptyArray()) {
                if (fileFilter.isMediaFile(mediaFile.path)) {
                    (musicPaths as ArrayList<String>).add(mediaFile.path)  // 存放音频完整路径进 List

                    try {
                        // A MediaPlayer is prepared synchronously for each file only to read its
                        // length. An IOException skips the duration entry, but the path stays in
                        // musicPaths.
                        mediaPlayer = MediaPlayer()
                        mediaPlayer.setDataSource(mediaFile.path) // 获取音频文件时长
                        mediaPlayer.prepare()
                        val durationMs: Int = mediaPlayer.duration

                        // 检查音频时长是否为零
                        if (durationMs != 0) {
                            // Integer division: 125000 ms gives 125 s and 2 min, and the text
                            // "2:5".
                            val durationSec: Int = durationMs / 1000 // 转换为秒
                            val durationMin: Int = durationSec / 60 // 转换为分钟
                            val formattedDuration = "$durationMin:${durationSec % 60}" // 格式化时长
                            (musicDurations as ArrayList<String>).add(formattedDuration)

                            mediaPlayer.release()
                        } else {
                            (musicDurations as ArrayList<String>).add("00:00")
                        }

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs the output file's state, then opens the musicPaths entry at the selected index and logs
     * the bit rate and sample rate of its first track.
     */
    inner class TrackInfoSubscriber : RxFFmpegSubscriber() {
        override fun onFinish() {
            Log.e("*****", "${outputFile.exists()} ${outputFile.length()}")
            Log.e("*****", "Finish/success")
            val mediaExtractor = MediaExtractor()
            try {
                mediaExtractor.setDataSource(
                    musicPaths?.get(binding.AudioSpectrumViewGroup.getSelectedIndex()).toString()
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // 从媒体文件中获取音轨信息
            val trackFormat = mediaExtractor.getTrackFormat(0) // 假设音轨索引为 0
            Log.e("****-*-*-", "${
            trackFormat.getInteger(MediaFormat
                .KEY_BIT_RATE)}/${
            trackFormat.getInteger(MediaFormat
                .KEY_SAMPLE_RATE)}")
        }

        override fun onProgress(progress: Int, progressTime: Long) {
            Log.e("*****", "Progress/$progress/$progressTime")
        }

        override fun onCancel() {
            Log.e("*****", "Cancel")
        }

        override fun onError(message: String) {
            Log.e("*****", "Error$message")
        }
    }

    private fun loadMusicFiles() {
        // Scans the app's Music directory, separate from EditMusic, with a local MediaFileChecker.
        val selectedpath = getExternalFilesDir("Music")!!.absolutePath + "/"
        val fileFilter =
            MediaFileChecker()
        try {
            fileNames = mutableListOf()
            filePaths = mutableListOf()
            val audioDir = File(selectedpath)

            val files = audioDir.listFiles()

            for (mediaFile: File in files ?: emptyArray()) {
                if (fileFilter.isMediaFile(mediaFile.path)) {
                    // Ends as the last media file in listFiles order, which the filesystem does
                    // not guarantee.
                    lastFilePath = mediaFile.path
                    (fileNames as ArrayList<String>).add(mediaFile.name)
                    Log.e("getname", fileNames.toString())
                    (filePaths as ArrayList<String>).add(mediaFile.path)
                    Log.e("getpath", filePaths.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The binding must exist before anything else here, since every handler and loader reaches
        // views through it.
        binding = EditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        instance=this
        loadMusicFiles()
        // clearData runs before setItemList and initSpectrum, so the view group starts from the
        // intent's paths only.
        binding.AudioSpectrumViewGroup.clearData()

        // 接收素材路径
        intentPathList = intent.getStringArrayListExtra("pathList")

        // 素材列表适配器
        val atlasListAdapter: AudioSpectrumAdapter = AudioSpectrumAdapter(
            this, intentPathList
        )

        // 添加音频文件路径
        binding.AudioSpectrumViewGroup.setItemList(intentPathList)

        // 设置RecyclerView的布局管理器
        val layoutManager: LinearLayoutManager =
            object : LinearLayoutManager(this) {
                // Vertical scrolling in the list is off and nested scrolling is disabled, so the
                // surrounding svAtlas does the scrolling that disableScroll and enableScroll
                // toggle.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        // 设置RecyclerView布局管理器
        binding.rvAtlas.setHasFixedSize(true)
        binding.rvAtlas.isNestedScrollingEnabled = false
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvAtlas.layoutManager = layoutManager

        // initSpectrum runs after setItemList has given the view group its paths.
        binding.AudioSpectrumViewGroup.initSpectrum()

        // 选中结束
        binding.AudioSpectrumViewGroup.setOnItemSelectListener {
                // Selection changes reach onItemSelected, which swaps the visible tool panels.
                itemPosition, shouldShow, atlasname ->
            onItemSelected(itemPosition, shouldShow, atlasname)
        }

        // 添加元素点击加载Adapter进RecyclerView
        binding.rvAtlas.adapter = atlasListAdapter

        // 添加元素点击事件
        atlasListAdapter.setClickListener { position, start, end ->
            onAtlasItemClick(atlasListAdapter, position, start, end)

        }
        //删除，增加，返回，保存
        binding.delete.setOnClickListener { view-> onDeleteItemClick(atlasListAdapter, view) }
        binding.btnAdd.setOnClickListener { view ->onAddMaterialClick(view) }
        binding.ivBack.setOnClickListener {view->onBackClick(view) }
        binding.ivSave.setOnClickListener {view->onSaveMixClick(view) }

        //设置，
        binding.ivSetting.setOnClickListener {view ->onMoreSettingClick(view) }
        binding.stvJianbian.setOnClickListener {view ->showFadeSeekBar(view) }
        binding.stvYinliang.setOnClickListener {view ->showVolumeSeekBar(view) }

        //渐入，渐出，分割，复制，删除。
        binding.stvDanchu.setOnClickListener {view ->onFadeInClick(view) }
        binding.stvDanru.setOnClickListener {view ->onFadeOutClick(view) }
        binding.stvFenge.setOnClickListener {view ->onCutClick(view) }
        binding.stvFuzhi.setOnClickListener {view ->onCopyClick(view) }
        binding.stvShanchu.setOnClickListener {view ->onDeleteClick(view) }

        //暂停，放大，缩小。
        var playClick = 1
        // playClick starts at 1 and the closure keeps it. The first tap makes it even and starts a
        // preview of the selected clip, the next tap pauses, and so on.
        binding.ivPlay.setOnClickListener {
            playClick++
            if (playClick % 2 == 0) {
                binding.ivPlay.setImageResource(R.mipmap.hstop)
                binding.AudioSpectrumViewGroup.preparePreviewPlayer(
                    binding.AudioSpectrumViewGroup.getSelectPath()
                )
                binding.AudioSpectrumViewGroup.setPlaying(true)
            } else {
                binding.ivPlay.setImageResource(R.mipmap.hplay)
                binding.AudioSpectrumViewGroup.setPlaying(false)
            }
        }
        // ivMin steps timeScale up and ivBigger steps it down.
        binding.ivMin.setOnClickListener {view ->onZoomInClick(view) }
        binding.ivBigger.setOnClickListener {view ->onZoomOutClick(view) }
        //撤销，重做
        binding.ivDataback.setOnClickListener {view ->onUndoClick(view) }
        binding.ivDatago.setOnClickListener {view ->onRedoClick(view) }
    }

    /**
     * coroutineScope returns after the child job ends. That job only starts the FFmpeg command and
     * then blocks its thread for 500 ms, so it does not wait for the command to finish. Each index
     * writes blank plus i plus .wav in EditMusic, overwriting earlier output with that name.
     */
    private suspend fun syntheticAudio(i: Int) = coroutineScope {
            val job=launch {
                Log.e("ffmpegmix","i==>$i")
                val outputPath = getExternalFilesDir("EditMusic")!!.absolutePath + "/blank$i.wav"
                // Index i must be valid in both pathList and startTimes, because the input path and
                // its start time are read at the same position.
                RxFFmpegInvoke.getInstance().runCommandRxJava(commandBuilder.buildBlankBeforeAudio(binding.AudioSpectrumViewGroup.pathList[i],outputPath,binding.AudioSpectrumViewGroup.startTimes[i]))
                    .subscribe(BlankSubscriber(this@EditActivity, outputPath))
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    // An interrupt during the sleep is rethrown as an unchecked RuntimeException.
                    throw RuntimeException(e)
                }
            }
            job.join()
    }

    override fun onDestroy() {
        super.onDestroy()
        TrackInfoSubscriber().dispose()
        // Clears the view group's clips and the intent list that is shared with the adapter.
        findViewById<AudioSpectrumViewGroup>(R.id.AudioSpectrumViewGroup)
            .clearData()
        intentPathList?.clear()
    }

    override fun onStop() {
        super.onStop()
    }

}
