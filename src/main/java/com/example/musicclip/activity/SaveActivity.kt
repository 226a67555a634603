/*
 * Lets the user rename an audio clip, pick one of nine output formats and save it to shared music
 * storage. onCreate reads the source path from the "Savepath" extra, draws its waveform through
 * WaveformDecoder and VolumeCallback, and wires three radio groups that all write one shared
 * extension field. A save click sets outputName, then convertAudio runs FFmpeg into the Work
 * directory. Its finish callback passes that name to saveFiles, which copies the result into
 * public storage in a way that depends on the API level and then opens NewMainActivity.
 * showProgress disables the save button, and the cancel, error and failed-copy paths give it back
 * through hideProgress.
 */
package com.example.musicclip.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.BaseApp
import com.example.musicclip.oss.TrailTimesAdUtils
import com.example.musicclip.view.AudioSpectrumView
import com.quanzhan.musicclip.R
import databinding.ActivitySaveBinding
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import audio.AudioFileUtils
import app.audio.ToastUtil
import app.audio.WaveformDecoder
import java.io.File

class SaveActivity : AppCompatActivity() {
    /**
     * Starts as "wav", the value the rb_mav choice also sets, so a save with no radio button
     * touched produces a wav file.
     */
    private var extension: String = "wav"
    private var savePaths: MutableList<String>? = null
    /**
     * App-specific external directory where FFmpeg writes each converted file before it is copied
     * out; onCreate creates it with mkdirs.
     */
    private val workDir: String by lazy { getExternalFilesDir("Work")!!.path + "/" }
    /**
     * Set from the name field and extension on each save click and read back in the FFmpeg finish
     * callback, so it reflects the name as it was at click time.
     */
    private var outputName: String = ""
    private lateinit var binding: ActivitySaveBinding

    @SuppressLint("WrongThread")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySaveBinding.inflate(layoutInflater)
        setContentView(R.layout.activity_save)
        setContentView(binding.root)
        File(workDir).mkdirs()
        val waveColors = intArrayOf(
            getColor(
                R.color.oscillogram_1
            ),
            getColor(
                R.color.oscillogram_2
            ),
            getColor(
                R.color.oscillogram_3
            ),
            getColor(
                R.color.oscillogram_4
            ),
            getColor(
                R.color.oscillogram_5
            )
        )
        // toString turns a missing extra into the text "null" rather than a null path.
        val savePath: String = intent.getStringExtra("Savepath").toString()
        val file = File(savePath)
        savePaths?.add(savePath)
        val spectrumView =
            findViewById<AudioSpectrumView>(R.id.audioSpectrumView)
        spectrumView.setPath(savePath)
        // Prefills the name field with the source name cut at its first dot, e.g. "take1.wav"
        // becomes "take1".
        binding.editFileName.setText(stripExtension(file.getName()))
        binding.formatGroupTwo.setOnCheckedChangeListener { group, checkedId ->
            onFormatGroupTwoChecked(
                group,
                checkedId
            )
        }
        binding.formatGroupThree.setOnCheckedChangeListener { group, checkedId ->
            onFormatGroupThreeChecked(
                group,
                checkedId
            )
        }
        binding.formatGroupOne.setOnCheckedChangeListener { group, checkedId ->
            onFormatGroupOneChecked(
                group,
                checkedId
            )
        }

        binding.saveButton.setOnClickListener() {
            onSaveClicked(savePath, it)
        }

        // Shared holder that VolumeCallback fills with the decoded frame gains once decoding
        // succeeds.
        val volumes = Ref.ObjectRef<IntArray>()
        WaveformDecoder.getInstance().loadAudioFile(
            savePath, VolumeCallback(
                volumes, this@SaveActivity, waveColors, file
            )
        )
        TrailTimesAdUtils.setFunctionTrailTimesDeclineOne("saveCountSave")
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        // Pauses the preview player when the screen leaves the foreground.
        findViewById<AudioSpectrumView>(R.id.audioSpectrumView).player.pause()
    }

    /**
     * The nine formats are split over three groups; each handler changes extension only for its
     * own ids and ignores any other, so the button checked last in any group decides the format.
     */
    private fun onFormatGroupTwoChecked(radioGroup: RadioGroup, checkedId: Int) {
        Log.e("Exname", "click2")
        when (checkedId) {
            R.id.rb_aifc -> {
                extension = "aifc"
                Log.e("Exname", "aifc")
            }
            R.id.rb_aiff -> {
                extension = "aiff"
                Log.e("Exname", "aiff")
            }
            R.id.rb_m4r -> {
                extension = "m4r"
                Log.e("Exname", "m4r")
            }
            else -> {}
        }
    }

    private fun onFormatGroupThreeChecked(radioGroup: RadioGroup, checkedId: Int) {
        Log.e("Exname", "click3")
        when (checkedId) {
            R.id.rb_aac -> {
                extension = "aac"
                Log.e("Exname", "aac")
            }
            R.id.rb_caf -> {
                extension = "caf"
                Log.e("Exname", "caf")
            }
            R.id.rb_flac -> {
                extension = "flac"
                Log.e("Exname", "flac")
            }
            else -> {}
        }
    }

    private fun onFormatGroupOneChecked(radioGroup: RadioGroup, checkedId: Int) {
        Log.e("Exname", "click1")
        when (checkedId) {
            R.id.rb_m4a -> {
                extension = "m4a"
                Log.e("Exname", "m4a")
            }
            R.id.rb_mav -> {
                extension = "wav"
                Log.e("Exname", "wav")
            }
            R.id.rb_mp3 -> {
                extension = "mp3"
                Log.e("Exname", "mp3")
            }
            else -> {}
        }
    }

    @SuppressLint("LongLogTag")
    private fun onSaveClicked(sourcePath: String, view: View) {
        // Shown before conversion starts; the button stays disabled until a failure path
        // re-enables it or the screen finishes.
        showProgress()
        val externalFilesDir = getExternalFilesDir("save")
        val text= binding.editFileName.getText()
        // E.g. name "take1" with extension "mp3" gives "take1.mp3", the display name that
        // saveFiles later uses; the FFmpeg output path below is built from the same two parts.
        outputName = text.toString() + "." + extension

        if (externalFilesDir != null && externalFilesDir.exists()) {
            externalFilesDir.mkdirs()
        }
        // Conversion starts only when BaseApp.checkIntervalElapsed(500) returns true.
        if (BaseApp.checkIntervalElapsed(500)) {
            convertAudio(sourcePath, workDir + text + "." + this.extension)
            val file= File(sourcePath)
            val uri: Uri = Uri.parse(sourcePath)
            if (!Settings.System.canWrite(this)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + packageName)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Runs asynchronously. On success the result is published and then the input file at inputFile
     * is deleted. Cancel and error show a toast and give the save button back; the input is kept.
     */
    fun convertAudio(inputFile: String, outputFile: String) {
        RxFFmpegInvoke.getInstance().setDebug(true)
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(buildFfmpegArgs(inputFile, outputFile))
            .subscribe(object : RxFFmpegSubscriber() {
                @SuppressLint("LongLogTag")
                override fun onFinish() {
                    Log.e("ffmpegvol", "保存成功")
                    saveFiles(
                        getOutputName(),
                        outputFile
                    )
                    val fileDelete: File = File(inputFile)
                    fileDelete.delete()
                }

                @SuppressLint("LongLogTag")
                override fun onProgress(progress: Int, progressTime: Long) {
                    Log.e("ffmpegcut", "onProgress == $progress")
                }

                @SuppressLint("LongLogTag")
                override fun onCancel() {
                    ToastUtil.showMessage(getResources().getString(R.string.Canceled))
                    hideProgress()
                    Log.e("ffmpegvol", "onCancel")
                }

                @SuppressLint("LongLogTag")
                override fun onError(message: String?) {
                    ToastUtil.showMessage(getResources().getString(R.string.SomethingWrong))
                    hideProgress()
                    Log.e("ffmpegvol", "onError == $message")
                }
            })
    }

    /**
     * Builds the argument list for one conversion; "-y" lets FFmpeg overwrite an output left by an
     * earlier save with the same name, and FFmpeg picks the output format from the output file's
     * extension.
     */
    fun buildFfmpegArgs(
        inputFile: String,
        outputFile: String
    ): Array<String> {
        // This string only feeds the logs; the returned array is what FFmpeg receives.
        val com = "ffmpeg -y -i $inputFile $outputFile"
        Log.e("test__", "com == $com")
        Log.e(
            "test__",
            "com.split(\" \") == " + com.split(" ")
        )
        Log.e("ffmpeg/com/chg", com)
        // Paths are passed as whole arguments so that names with spaces stay intact
        return arrayOf("ffmpeg", "-y", "-i", inputFile, outputFile)
    }

    fun getExtension(): String {
        return extension
    }

    /**
     * Returns null or empty input unchanged and otherwise cuts at the first dot, so "my.song.mp3"
     * gives "my"; a name with no dot comes back whole.
     */
    fun stripExtension(str: String?): String? {
        if (str.isNullOrEmpty()) {
            return str
        }
        var dotIndex: Int = str.indexOf('.')
        return if (dotIndex <= -1 || dotIndex >= str.length) {
            str
        } else str.substring(0, dotIndex)
    }

    fun getOutputName(): String {
        return outputName
    }

    fun hideProgress() {
        binding.progressView.setVisibility(View.GONE)
        binding.saveButton.setEnabled(true)
    }


    @SuppressLint("LongLogTag")
    fun saveFiles(saveFileName: String, audioPath: String) {
        val intent = Intent(this, NewMainActivity::class.java)
        lifecycleScope.launch(Dispatchers.IO) {
            val resolver = contentResolver
            Log.e("test__", "运行了111")
            // Before Android Q the file is copied straight into the public Music directory and
            // passed to the media scanner so that other apps can find it.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                Log.e("test__小于Q", "运行了3")
                Environment.getDataDirectory()
                var musicDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC
                )
                if (!musicDir.exists()) {
                    musicDir.mkdirs()
                }
                val targetPath = musicDir.path + "/" + saveFileName
                val copied = AudioFileUtils.copyFile(audioPath, targetPath)
                if (copied and (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)) {
                    MediaScannerConnection.scanFile(
                        this@SaveActivity,
                        arrayOf(targetPath),
                        null,
                        null
                    )
                }
                withContext(Dispatchers.Main) {
                    // On a failed copy the screen stays, with the save button back.
                    if (!copied) {
                        ToastUtil.showMessage(getResources().getString(R.string.SaveFailed))
                        hideProgress()
                        return@withContext
                    }
                    ToastUtil.showMessage(getResources().getString(R.string.SaveSuccessfully));
                    startActivity(intent)
                    finish()
                    // Also closes the earlier screen, if it has set its instance.
                    NewMaterialActivity.instance?.finish()
                }
            } else {
                // From Android Q on, a MediaStore audio entry is created under Music/Music
                // Clip/Works and the converted bytes are streamed into it.
                val values = ContentValues().apply {
                    put(
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        saveFileName
                    ) //文件名
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        "Music/Music Clip/Works"
                    ) //文件保存的路径
                    // The MIME type is looked up from the extension, e.g. "audio/mpeg" for mp3;
                    // an extension the system does not know stays "audio/<extension>".
                    put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension()) ?: "audio/" + getExtension()
                    ) //文件后缀
                }
                // If insert returns null, the !! below throws inside the try, and the user sees
                // the save-failed message with the button back.
                val audioUri = resolver.insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                try {
                    // Copy the converted audio into the new media entry
                    resolver.openOutputStream(audioUri!!)?.use { outputStream ->
                        val audioFile = File(
                            audioPath
                        )
                        val inputStream = audioFile.inputStream()
                        inputStream.use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        Log.e("test__save", "成功")
                        ToastUtil.showMessage(getResources().getString(R.string.SaveSuccessfully));
                        startActivity(intent)
                        finish()
                        NewMaterialActivity.instance?.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed copy gives the save button back.
                    withContext(Dispatchers.Main) {
                        ToastUtil.showMessage(getResources().getString(R.string.SaveFailed));
                        hideProgress()
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun showProgress() {
        binding.progressView.setVisibility(View.VISIBLE)
        binding.saveButton.setEnabled(false)
    }
}
