/*
 * Tests the newer material screen. Its two MaterialFragment pages list audio taken from videos and
 * from recordings, and import opens the editor with every selected path. host prepares a real clip
 * made by the ffmpeg command-line tool, registers it in the media store, grants permissions and
 * feeds AudioRecord a tone at a steady rate. idle pumps the main looper until a condition holds,
 * and row lays a list out so a row's holder can be found. Other tests cover per-row players and
 * the record button's count after a pause and resume.
 */
package com.example.musicclip.activity

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.content.ContentValues
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RecordListAdapter
import app.adapter.VideoListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.musicclip.view.MyProgressBar
import com.melbeno.common_base.album.AlbumAct
import com.quanzhan.musicclip.R
import com.ralbenex.permissions.PermissionConfig
import fragment.MaterialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testsupport.Media
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewMaterialActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Checks until after each main-looper idle, with 20 ms sleeps between rounds, and throws after
     * 30 s. Unlike the other wait helpers, it does not idle again once the condition holds.
     */
    private fun idle(what: String, until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!until()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    /**
     * Lays the list out 4000 pixels tall so that rows down to the sixth get holders.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The host's part: a video with sound in its media store, and a microphone that hears a tone in real time. */
    private fun host() {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/")
            put(MediaStore.MediaColumns.SIZE, 1L)
        }
        // The insert creates a media store row whose DATA path is then filled with a real file.
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!
        val video = app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The folder of the assigned path may not exist yet, so it is created before ffmpeg writes
        // there.
        File(video).parentFile!!.mkdirs()
        // ffmpeg writes a 2 s, 64×64 blue MPEG-4 video with a 440 Hz AAC sine; -shortest ends at
        // the shorter stream. A nonzero exit code fails the test.
        val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", "-f", "lavfi",
            "-i", "sine=f=440:d=2", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", video).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO, READ_MEDIA_AUDIO, RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Sets every second byte, from offset + 1, to 40 or -40, switching every 50 byte
                // positions, so the recording is a square wave rather than silence.
                for (i in offset until offset + size step 2) data[i + 1] = if (i % 100 < 50) 40 else -40
                // Sleeps in proportion to the bytes returned; for example, 8820 bytes take 100 ms.
                // Reads therefore arrive at a live pace, and a 1 s hold yields about 1 s of audio.
                Thread.sleep(size * 1000L / 88200)
                return size
            }
        })
    }

    /** The record page relabels the microphone for the whole process; the next test gets the default back. */
    @After
    fun tearDown() = PermissionConfig.putLabel(RECORD_AUDIO, R.string.permissions_label_record_audio)

    @Test
    fun extractsAndRecordsMaterialsAndImportsThemIntoTheEditor() {
        Media.readDurations()
        host()
        // earlier extractions, so that the video page holds six
        val earlier = (1..5).map { Media.wav(File(app.getExternalFilesDir("DrawMusic"), "2024010${it}_120000.wav"), 1).path }
        val activity = Robolectric.buildActivity(NewMaterialActivity::class.java).setup().get()
        val videos = activity.fragments[0] as MaterialFragment
        // fragments[0] is the video page; the wait lasts until it lists the five earlier files.
        idle("earlier") { videos.videoItems.size == 5 }

        // none selected: the toast, no editor
        Thread.sleep(600)
        activity.binding.btnImport.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.SelectAtLeastOneFile), ShadowToast.getTextOfLatestToast())

        // add video: the album picker returns the chosen video, whose sound becomes a WAV in the list
        Thread.sleep(600)
        videos.binding.tvAdd.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // The album screen is built from the intent actually started. Its own result code and
        // intent are then fed back with receiveResult.
        val album = Robolectric.buildActivity(AlbumAct::class.java, pick).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.rvMediaFile)
        idle("picker") { grid.adapter?.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle("picked") { album.isFinishing }
        shadowOf(activity).receiveResult(pick, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        // Done means both a sixth item in the list and the loading view hidden.
        idle("extracted") { videos.videoItems.size == 6 && activity.binding.loadingView.visibility == View.GONE }
        // The extracted file is the one path not among the earlier five.
        val extracted = videos.videoItems.map { it.path }.single { it !in earlier }
        assertTrue(Media.seconds(File(extracted).readBytes()) in 1.5..2.5)

        // up to five per page: the sixth is refused
        for (i in 0 until 6) row(videos.binding.rvMaterial, i).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertEquals(app.getString(R.string.ChooseUpTo5Audios), ShadowToast.getTextOfLatestToast())
        // getCurrentList keeps the five that were accepted.
        assertEquals(5, videos.getCurrentList().size)
        // a checked cell recycled for the unchecked sixth shows it unchecked, and the selection stays
        val cell = videos.binding.rvMaterial.findViewHolderForAdapterPosition(0) as BaseViewHolder
        // Binds the holder of checked row 0 to unchecked row 5, then back to row 0, so later
        // lookups find it as before.
        videos.videoAdapter.bindViewHolder(cell, 5)
        assertFalse(cell.getView<CheckBox>(R.id.checkbox).isChecked)
        assertEquals(5, videos.getCurrentList().size)
        videos.videoAdapter.bindViewHolder(cell, 0)

        // record: the host's microphone is recorded into a WAV in the list
        activity.binding.tvRecord.performClick()
        val records = activity.fragments[1] as MaterialFragment
        // Waits until the record page's binding and adapter exist after the tab switch.
        idle("record page") { records.binding != null && records.recordAdapter != null }
        records.binding.tvAdd.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = ShadowDialog.getLatestDialog().findViewById<View>(R.id.countdownview)
        // Sends a bare ACTION_UP at the current uptime; one tap starts recording and the next
        // stops it.
        fun tap(view: View) = view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        tap(bar)
        Thread.sleep(1000)
        tap(bar)
        idle("recorded") { records.recordItems.size == 1 && activity.binding.loadingView.visibility == View.GONE }
        val recorded = records.recordItems[0].path
        // The 1 s between taps gives about 1 s of audio; the range allows for timing slack.
        assertTrue(Media.seconds(File(recorded).readBytes()) in 0.7..1.5)

        // a take that is reset and then confirmed is not reported
        Thread.sleep(600)
        records.binding.tvAdd.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = records.recordDialog
        val listener = sheet.recordListener
        val reported = ArrayList<String>()
        // Wraps the sheet's own listener, so every reported path is noted and still passed on as
        // before.
        sheet.setRecordListener { reported.add(it); listener.onRecordFinished(it) }
        tap(sheet.progressBar)
        Thread.sleep(300)
        sheet.resetView.performClick()
        // Started, reset 300 ms later, then confirmed: the reset drops the take, so nothing may
        // reach the listener.
        sheet.yesView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), reported)
        // Selects the first recording so that it is imported too.
        row(records.binding.rvMaterial, 0).findViewById<CheckBox>(R.id.checkbox_select).performClick()

        // import opens the editor with both pages' selections
        Thread.sleep(600)
        activity.binding.btnImport.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        // The editor receives the five video selections followed by the recording, six in all, so
        // the five-item cap applies per page.
        assertEquals(videos.getCurrentList() + recorded, edit.getStringArrayListExtra("pathList"))
        assertEquals(6, edit.getStringArrayListExtra("pathList")!!.size)
        // the whole recording, its last buffer included, went into the WAV
        assertEquals(File(recorded.replace(".wav", ".pcm")).length() + 44, File(recorded).length())
    }

    @Test
    fun eachRecordingRowPlaysAndShowsItsOwnItem() {
        Media.readDurations()
        val folder = app.getExternalFilesDir("rows")!!
        val a = Media.wav(File(folder, "a.wav"), 2).path
        val bad = File(folder, "bad.wav").apply { writeBytes(ByteArray(10)) }.path
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), IOException("unreadable"))
        val b = Media.wav(File(folder, "b.wav"), 2).path
        val activity = Robolectric.buildActivity(NewMaterialActivity::class.java).setup().get()
        // visibleCount reaching zero is taken as the screen having settled.
        idle("loaded") { NewMaterialActivity.visibleCount == 0 }
        // An adapter built directly on three items, the middle one unreadable, all labelled 00:02.
        val adapter = RecordListAdapter(listOf(a, bad, b).map { VideoListAdapter.MediaItem(File(it).name, it, "00:02") }.toMutableList())
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // Creates a fresh holder and binds it to the given position.
        fun bound(position: Int) = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }
        fun play(row: BaseViewHolder) = row.getView<View>(R.id.iv_play).performClick()
        // The data source of the player the adapter keeps at index i.
        fun source(i: Int) = shadowOf(adapter.players[i]).dataSource

        // rows bound out of order, as after a jump, one of them unreadable: each plays its own file
        val rowB = bound(2)
        val rowA = bound(0)
        // Binding in the order 2, 0, 1 shows that players follow item positions, not bind order.
        bound(1)
        play(rowB)
        assertEquals(DataSource.toDataSource(b), source(2))
        play(rowA)
        assertEquals(DataSource.toDataSource(a), source(0))
        assertTrue(adapter.players[0].isPlaying)
        // played to its end, the row starts again on the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        play(rowA)
        assertTrue(adapter.players[0].isPlaying)

        // bound again, a row keeps its player; checked, then recycled for another item, it shows that item's state
        val player = adapter.players[0]
        rowA.getView<CheckBox>(R.id.checkbox_select).performClick()
        adapter.bindViewHolder(rowA, 0)
        // Rebinding row 0 reuses the same player object instead of making a new one.
        assertSame(player, adapter.players[0])
        adapter.bindViewHolder(rowA, 2)
        assertFalse(rowA.getView<CheckBox>(R.id.checkbox_select).isChecked)
        // selectedPaths keeps a, the item checked, even after its holder shows b.
        assertEquals(listOf(a), adapter.selectedPaths)
    }

    @Test
    fun theRecordButtonCountsOnceAfterAQuickPauseAndResume() {
        // Built with no parent or layout; the empty listener lets taps drive the counter alone.
        val bar = MyProgressBar(app, null)
        bar.setListener {}
        fun tap() = bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        tap()
        Thread.sleep(1300)
        // paused for 0.3 s: the resumed count shows 1 until 2.6 s; the first count would show 2 at 2 s
        tap()
        Thread.sleep(300)
        tap()
        Thread.sleep(700)
        assertEquals(1, bar.progress)
        // The final tap stops the count started by the resume.
        tap()
    }
}
