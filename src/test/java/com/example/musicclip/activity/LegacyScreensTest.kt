/*
 * Checks that screens no longer launched by the app still open and still lead somewhere. One test
 * turns the old home screen, opens a work row's cut screen from the expandable list and follows
 * its save back home. The others check the old material screen's import from the document picker,
 * its import button, its music folder scan and its recycled rows. laidOut forces a fixed-size
 * layout so holders can be found by position. MediaDocuments answers queries for the media
 * documents authority with document columns only.
 */
package com.example.musicclip.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quanzhan.musicclip.R
import app.adapter.VideoSelectAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.Media
import java.io.File
import java.io.IOException

/** The old screens nothing in the app starts any more: each opens, and its way on still leads somewhere. */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Measures and lays the list out at exactly 720×1280 by hand. Without a layout pass,
     * findViewHolderForAdapterPosition has no holders to return.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list
    }

    @Test
    fun oldHomeListsDraftsAndWorksAndItsCutScreenLeadsBack() {
        // turned once, the screen is built again with the same pages and lists
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // recreate tears the activity down and rebuilds it, so the page and list counts below must
        // survive that.
        val home = controller.recreate().get()
        assertEquals(2, home.findViewById<ViewPager>(R.id.vp_homepage).adapter!!.count)
        assertEquals(3, home.findViewById<RecyclerView>(R.id.recyclerview_drafts).adapter!!.itemCount)
        val works = laidOut(home.findViewById(R.id.recyclerview_work))
        works.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping row 0 expands its group; the work list then shows six rows.
        assertEquals(6, works.adapter!!.itemCount)
        // the second group's child, bound at 3, is at 2 once the first group collapses above it
        laidOut(works).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val child = laidOut(works).findViewHolderForAdapterPosition(3)!!
        works.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        child.itemView.findViewById<View>(R.id.cut).performClick()
        val cutIntent = shadowOf(home).nextStartedActivity
        assertEquals(CutActivity::class.java.name, cutIntent.component!!.className)
        // getposition is 2, where the child sits after the collapse, not the 3 it was bound at.
        assertEquals(2, cutIntent.getIntExtra("getposition", -1))

        val cut = Robolectric.buildActivity(CutActivity::class.java, cutIntent).setup().get()
        cut.findViewById<View>(R.id.btn_save).performClick()
        // The cut screen's save leads back to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(cut).nextStartedActivity.component!!.className)
        controller.destroy()
        // Destroying the home screen must clear the static MainTabState, which otherwise keeps the
        // destroyed pager and its views.
        assertNull(MainTabState.viewPager)
        assertEquals(0, MainTabState.views.size)
    }

    /** The system document picker's answer for a video: a document without the media columns. */
    class MediaDocuments : ContentProvider() {
        /**
         * Answers any URI with one row carrying the document id parsed from it. There is no DATA
         * column, so the path asserted later cannot come from this cursor.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("document_id", "_display_name", "mime_type", "_size")).apply {
                addRow(arrayOf(DocumentsContract.getDocumentId(uri), "clip.mp4", "video/mp4", 1L))
            }
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        /**
         * Writes are not supported: insert gives null, delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun oldMaterialScreenTakesAVideoFromTheDocumentPicker() {
        // Registers MediaDocuments under the media documents authority, so the document URI built
        // below resolves to it.
        Robolectric.buildContentProvider(MediaDocuments::class.java).create("com.android.providers.media.documents")
        val row = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/")
        })!!
        // Reads the file path the media store assigned to the new video from its DATA column; the
        // screen must end up with this path.
        val video = app.contentResolver.query(row, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        val material = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        material.onItemClick(0)
        val pick = shadowOf(material).nextStartedActivityForResult
        // The document id is "video:" plus the media store row id, for example video:7 for row 7.
        // The screen has to map it back to that row.
        val document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:" + ContentUris.parseId(row))
        // Hands this document to the screen as the result of its pending picker request.
        shadowOf(material).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(document))
        assertEquals(listOf(video), material.pathList)
    }

    @Test
    fun oldMaterialScreenImportsUnderTheEditorsKey() {
        val material = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        material.findViewById<View>(R.id.btn_import).performClick()
        val edit = shadowOf(material).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        // With nothing selected, import still opens the editor, with an empty list under pathList.
        assertEquals(arrayListOf<String>(), edit.getStringArrayListExtra("pathList"))

        // page 0 keeps the draw lists of the latest scan
        val pages = material.adapter
        // assertSame: the page adapter and its video adapter share one list object, so a new scan
        // shows up in both.
        assertSame(pages.drawDurations, pages.videoAdapter.paths)
        // an unreadable file keeps its place with "00:00"
        Media.readDurations()
        val folder = app.getExternalFilesDir("scan")!!
        val bad = File(folder, "bad.wav").apply { writeBytes(ByteArray(10)) }
        // The shadow player throws when it loads this ten-byte file, so reading its duration
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.path), IOException("unreadable"))
        Media.wav(File(folder, "good.wav"), 2)
        pages.scanMusicFolder(folder.path)
        // Durations follow musicPaths order: readable files read 0:2, the failed one 00:00. A bad
        // file is neither dropped nor shifts its neighbours.
        assertEquals(pages.musicPaths.map { if (it == bad.path) "00:00" else "0:2" }, pages.musicDurations)

        // a recycled row shows its own check state, in the video grid and in the recordings list
        val videos = VideoSelectAdapter(material).apply { setPaths(null, listOf("0:1", "0:2")) }
        val v = videos.createViewHolder(FrameLayout(material), 0)
        videos.bindViewHolder(v, 0)
        // Row 0 is checked, then the same holder is rebound to row 1, which must show unchecked.
        v.checkBox.performClick()
        videos.bindViewHolder(v, 1)
        assertFalse(v.checkBox.isChecked)
        val records = pages.RecordAdapter()
        val r = records.createViewHolder(FrameLayout(material), 0)
        records.bindViewHolder(r, 0)
        r.selectBox.performClick()
        records.bindViewHolder(r, 1)
        assertFalse(r.selectBox.isChecked)
        // The tap on row 0 is kept in checkedMusic: the first entry true, the second false.
        assertEquals(listOf(true, false), pages.checkedMusic.take(2))
    }
}
