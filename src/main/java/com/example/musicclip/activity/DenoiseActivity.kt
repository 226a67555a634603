/*
 * Runs file-based noise reduction on an audio file whose path arrives in the "path" intent extra.
 * onCreate inflates an automatic page and a manual page into a ViewPager linked to a TabLayout,
 * and gives each page's spectrum view the path. It then decodes the file with WaveformDecoder so
 * both pages draw the same frame gains. Each page's save button calls a companion function that
 * shows the loading overlay and passes the file to HAENoiseReductionFile, writing into the input's
 * own directory under a name from FileNameUtil. noiseCallback ends the screen on success or hides
 * the overlay on failure.
 */
package com.example.musicclip.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.audio.DecodeCallback
import app.audio.FileNameUtil
import app.audio.WaveformDecoder
import app.audio.WaveformDecoder.AudioVolumeInfo
import com.example.musicclip.view.AudioSpectrumView
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback
import com.huawei.hms.audioeditor.sdk.HAENoiseReductionFile
import com.quanzhan.musicclip.R

class DenoiseActivity : AppCompatActivity() {

    companion object {
        fun onSpectrumClick(v: View){

        }

        /**
         * The output directory comes from getDirectory, so it keeps its trailing slash. If
         * inputPath is null, toString yields "null", which has no slash, so the directory argument
         * is null. The activity is passed in because companion functions cannot otherwise reach
         * its private loadingLayout, inputPath or noiseCallback.
         */
        fun onAutoSaveClick(activity: DenoiseActivity,v: View){
            activity.loadingLayout!!.visibility  = View.VISIBLE

            val audioSaveTask = HAENoiseReductionFile()
            val outputFileName = FileNameUtil.uniqueDenoiseFileName(activity.getDirectory(activity.inputPath.toString()), activity.inputPath.toString())
            Log.e("TAG.....","----getFilePath-" + activity.getDirectory(activity.inputPath.toString()))
            Log.e("TAG.....","----outputFileName-" + outputFileName)
            audioSaveTask.applyAudioFile(activity.inputPath.toString(), activity.getDirectory(activity.inputPath.toString()), outputFileName, activity.noiseCallback);
        }
        /**
         * This follows the same steps as the automatic save, so both pages start the same noise
         * reduction call with the same callback.
         */
        fun onManualSaveClick(activity: DenoiseActivity,v: View){
            activity.loadingLayout!!.visibility  = View.VISIBLE
            val audioSaveTask = HAENoiseReductionFile()
            val outputFileName = FileNameUtil.uniqueDenoiseFileName(activity.getDirectory(activity.inputPath.toString()), activity.inputPath.toString())
            Log.e("TAG.....","----getFilePath-" + activity.getDirectory(activity.inputPath.toString()))
            Log.e("TAG.....","----outputFileName-" + outputFileName)
            audioSaveTask.applyAudioFile(activity.inputPath.toString(), activity.getDirectory(activity.inputPath.toString()), outputFileName, activity.noiseCallback);

        }

    }

    /**
     * Runs at construction, before onCreate, so the "musicclip" native library is loaded before
     * any view or decoder code executes.
     */
    init {
        System.loadLibrary("musicclip")
    }

    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var autoSaveButton : Button ? = null
    var manualSaveButton : Button ? = null
    private var loadingLayout: ConstraintLayout? = null
    private val pageViews: MutableList<View> = ArrayList()
    /**
     * These defaults are replaced in onCreate by string resources, in the same order as the pages.
     */
    private var tabTitles: Array<String?> = arrayOf("自动降噪", "手动降噪")
    private var pagerAdapter : PagerAdapter ? = null

    /**
     * Takes the text between the last slash and the last dot. For example, "/a/b/song.mp3" gives a
     * slash at 4 and a dot at 9, so the result is "song". It returns null when either character is
     * absent.
     */
    fun getFileName(path: String): String? {
        val start = path.lastIndexOf("/")
        val end   = path.lastIndexOf(".")

        if (start != -1 && end != -1)
            return path.substring(start + 1, end)

        return  null
    }

    /**
     * Keeps everything up to and including the last slash. For example, "/a/b/song.mp3" becomes
     * "/a/b/". It returns null when the path has no slash.
     */
    fun getDirectory(path: String): String? {
        val end   = path.lastIndexOf("/")
        if (end != -1)
            return path.substring(0, end + 1)

        return  null
    }

    /**
     * The count is fixed at 2 to match the two views added to pageViews in onCreate.
     * instantiateItem attaches the prebuilt view and returns that same view as the page key, which
     * isViewFromObject checks by identity, and destroyItem detaches it.
     */
    fun setupViewPager() {
        pagerAdapter = object :  PagerAdapter() {
            override fun getCount(): Int {
                return 2 // 返回页面总数
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pageViews[position])
                return pageViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }
        }
        viewPager!!.adapter = pagerAdapter
    }
    private var inputPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_denoise)

        // Stays null when the extra is missing, and every later use goes through toString or a
        // nullable parameter.
        inputPath = intent.getStringExtra("path")

        // Initialize the Tab Titles
        tabTitles =
            arrayOf(resources.getString(R.string.AutomaticNoiseReduction),
                resources.getString(R.string.ManualNoiseReduction))
        // Waveform colors
        val colors = intArrayOf(
            getColor(R.color.oscillogram_1),
            getColor(R.color.oscillogram_2),
            getColor(R.color.oscillogram_3),
            getColor(R.color.oscillogram_4),
            getColor(R.color.oscillogram_5),

            )
        // Get the View ID
        viewPager = findViewById(R.id.vp)
        val inflater = layoutInflater
        // Both pages are inflated without a parent, since the adapter adds them to the ViewPager
        // later.
        val autoPage = inflater.inflate(R.layout.denoisepage_auto, null)
        val manualPage = inflater.inflate(R.layout.denoisepage_manual, null)

        // Loading ViewPager
        pageViews.add(autoPage)
        pageViews.add(manualPage)

        loadingLayout = findViewById(R.id.loading)
        tabLayout = findViewById(R.id.vptitle)
        // The adapter must be set before setupWithViewPager so the tabs are filled from
        // getPageTitle when they attach.
        setupViewPager()
        // Attach the ViewPager to the TabLayout
        tabLayout!!.setupWithViewPager(viewPager)

        autoPage.findViewById<AudioSpectrumView>(R.id.audioSpectrumView).setPath(inputPath)
        manualPage.findViewById<AudioSpectrumView>(R.id.audioSpectrumView).setPath(inputPath)
        var spectrumRef: IntArray? = null
        // On success the same frameGains array is given to both pages, together with the first
        // colour and the bare file name. The result!! throws if the decoder reports success with a
        // null result.
        WaveformDecoder.getInstance().loadAudioFile(inputPath, object : DecodeCallback<AudioVolumeInfo?> {
            override fun onStart() {
            }

            override fun onProgress(progress: Int) {
            }

            override fun isCancelled(): Boolean {
                return false
            }

            override fun onSuccess(result: AudioVolumeInfo?) {
                spectrumRef = result!!.frameGains
                autoPage.findViewById<AudioSpectrumView>(R.id.audioSpectrumView).setWaveform(spectrumRef,colors[0],getFileName(inputPath.toString()))
                manualPage.findViewById<AudioSpectrumView>(R.id.audioSpectrumView).setWaveform(spectrumRef,colors[0],getFileName(inputPath.toString()))
            }

            override fun onError(error: String) {
            }
        })

        autoPage.findViewById<AudioSpectrumView>(R.id.audioSpectrumView).setOnClickListener { v -> onSpectrumClick(v)}

        autoSaveButton  = autoPage.findViewById<Button>(R.id.btn_save)

        // Passing this lets the companion handler reach the activity's private members.
        autoSaveButton?.setOnClickListener { v -> onAutoSaveClick(this,v) }

        manualSaveButton  = manualPage.findViewById<Button>(R.id.btn_save)

        manualSaveButton?.setOnClickListener { v -> onManualSaveClick(this,v) }
    }

    private  val decoderTag = "MCDecoder"


    /**
     * The property is initialized when the activity is constructed, so it exists before any save
     * click. On success it finishes the activity, leaving the overlay visible until then. On
     * failure it hides the overlay and logs the error code.
     */
    private val noiseCallback = object : ChangeSoundCallback{
        override fun onSuccess(outAudioPath: String) {
            Log.e("TAG.....","---------------------------处理成功")
            finish()
        }

        override fun onProgress(progress: Int) {

        }

        override fun onFail(errorCode: Int) {
            loadingLayout!!.visibility = View.GONE

            Log.e("TAG.....","---------------------------${errorCode}*-")
        }

        override fun onCancel() {

        }

    }
    override fun onDestroy() {
        super.onDestroy()
    }

}
