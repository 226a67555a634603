/*
 * Shows a screen with a rename field, a save button and a spectrum view, and sends the user back
 * to MainActivity when save is tapped. onCreate reads and logs an int extra, binds the views,
 * walks the device's MediaStore audio rows and then wires the save button. That order matters
 * because the view fields stay null until bindViews runs. The class also keeps fixed path strings
 * and a lazily built output file in the external cache, and ConvertSubscriber logs FFmpeg
 * callbacks that report whether that file exists and its size.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.example.musicclip.view.AudioSpectrumView
import com.quanzhan.musicclip.R
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File

class CutActivity : AppCompatActivity(){

    /**
     * These stay null until bindViews assigns them, so the save button's !! in onCreate depends on
     * bindViews running first.
     */
    var spectrumView: AudioSpectrumView? = null
    var renameInput: EditText? = null
    var saveButton: Button? = null

    var outputName:String = ""
    var inputName:String = ""
    var outputDir:String = ""

    var defaultSourcePath = "/storage/emulated/0/DCIM/music/321go.mp3"
    var defaultMissPath = "/storage/emulated/0/DCIM/music/miss.mp3"
    var testInputPath = "/storage/emulated/0/Android/data/${AppUtils.getAppPackageName()}/files/Music/test3.m4a"
    var outputM4aPath = "/storage/emulated/0/Android/data/${AppUtils.getAppPackageName()}/files/Music/output.m4a"
    var outputMp3Path = "/storage/emulated/0/DCIM/music/output.mp3"
    /**
     * Built on first access under the external cache directory, and the !! throws if that
     * directory is unavailable. The JVM getter is renamed so it does not clash with the explicit
     * getOutputFile below.
     */
    @get:JvmName("outputFileLazy")
    private val outputFile by lazy { File("${externalCacheDir!!.absolutePath}/output.mp3") }

    /**
     * Gives ConvertSubscriber access to the private lazy file, and the first call triggers its
     * creation.
     */
    fun getOutputFile(): File  = outputFile



    fun openMainActivity(view: View) {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }


    /**
     * The null selection, arguments and sort order ask the provider for every external audio row
     * in its default order, with only the five projected columns.
     */
    fun queryAudioFiles() {
        val mContentResolver = contentResolver
        val audioUri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val sortOrder: String? = null
        // 指定要检索的列
        val projection = arrayOf(
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA
        )

        //条件语句
        val selection: String? = null
        val selectionArgs: Array<String>? = null
        val cursor = mContentResolver.query(
            audioUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )
        // A null cursor means the provider could not run the query, so the method prints a message
        // and stops before touching the cursor.
        if (cursor == null) {
            println("————查询失败！————")
            return
        } else if (!cursor.moveToFirst()) {
            println("————音频不存在！————")
        }
        // Steps through the result rows without reading any column
        do {
        } while (cursor.moveToNext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cut)

        // The value is 0 when the launching intent carries no "getposition" extra.
        val position = intent.getIntExtra("getposition", 0)
        Log.e("getposition000", position.toString())
        bindViews()
        initState();
        queryAudioFiles()
        // The !! is safe only because bindViews has already looked up btn_save in activity_cut.
        saveButton!!.setOnClickListener {
            openMainActivity(it)
        }

    }

    /**
     * This is an inner class so its callbacks can call the enclosing activity's getOutputFile. On
     * finish it logs the file's existence and byte length as a check that output was written.
     */
    inner class ConvertSubscriber : RxFFmpegSubscriber(){
        override fun onFinish() {
            Log.e("*****","${getOutputFile().exists()} ${getOutputFile().length()}")
            Log.e("*****","Finish/success")
        }

        override fun onProgress(progress: Int, progressTime: Long) {
            Log.e("*****","Progress/$progress/$progressTime")
        }

        override fun onCancel() {
            Log.e("*****","Cancel")
        }

        override fun onError(message: String) {
            Log.e("*****","Error" + message)
        }
    }

    fun bindViews(){
        renameInput = findViewById(R.id.et_rename)
        saveButton = findViewById(R.id.btn_save)
        spectrumView = findViewById(R.id.AudioSpectrumView)
    }


    fun initState(){
    }

    override fun onDestroy() {
        super.onDestroy()

            ConvertSubscriber().dispose();
    }
}
