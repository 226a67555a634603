/*
 * Tests the album picker from the outside. A ContentProvider registered under the "media"
 * authority serves three video rows. A plain FragmentActivity starts the picker through the Album
 * builder, and openPicker turns the started intent into an AlbumAct and grants READ_MEDIA_VIDEO.
 * Tests then wait for the grid and folder lists to bind, tap rows, and pass the picker's result
 * back to the caller so the onResult callback fires. Loading runs off the main thread, so waitFor
 * alternates between advancing the main looper and sleeping.
 */
package com.melbeno.common_base.album

import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.UtilsFileProvider
import com.quanzhan.musicclip.R
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.sequence.EmptyMediaSequence
import kotlinx.coroutines.sync.Mutex
import media.paging.MediaPagingSource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlbumPickerTest {

    /** The host's MediaStore: three videos in two folders (Camera 10, Download 20), no images. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Row values follow this column order, and query looks each requested column up in it.
         */
        private val columns = arrayOf("_id", "_display_name", "_size", "date_added", "bucket_id", "bucket_display_name")
        private val videos = listOf(
            arrayOf<Any?>(1L, "a.mp4", 100L, 1000L, 10L, "Camera"),
            arrayOf<Any?>(2L, "b.mp4", 200L, 3000L, 20L, "Download"),
            arrayOf<Any?>(3L, "c.mp4", 300L, 2000L, 10L, "Camera")
        )

        override fun onCreate() = true

        /**
         * A null projection returns all six columns. A projection naming any other column finds
         * index -1 and fails.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val names = projection ?: columns
            val cursor = MatrixCursor(names)
            // Only URIs with a "video" path segment get rows, so every other query returns an
            // empty cursor.
            if (uri.pathSegments.contains("video")) {
                // Sorting by date_added descending gives b (3000), c (2000), a (1000), which is
                // ids 2, 3, 1. Any other sort order keeps the listed order.
                val rows = if (sortOrder?.startsWith("date_added DESC") == true) videos.sortedByDescending { it[3] as Long } else videos
                rows.forEach { row -> cursor.addRow(names.map { row[columns.indexOf(it)] }) }
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private lateinit var caller: FragmentActivity
    private lateinit var pickerIntent: Intent

    @Before
    fun setUp() {
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create()
        Robolectric.buildContentProvider(MediaStoreProvider::class.java).create("media")
        caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 s of real time, moving the looper 20 ms and sleeping 5 ms between
        // checks.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Starts the picker as the caller asked for it and grants the media permission it asks for. */
    private fun openPicker(start: () -> Unit): AlbumAct {
        // start() runs the builder on the caller. Idling lets it issue the start-for-result, whose
        // intent becomes pickerIntent.
        start()
        shadowOf(Looper.getMainLooper()).idle()
        pickerIntent = shadowOf(caller).nextStartedActivityForResult.intent
        val album = Robolectric.buildActivity(AlbumAct::class.java, pickerIntent).setup().get()
        // The permission request comes after setup, so the picker is polled until it has asked.
        waitFor { shadowOf(album).lastRequestedPermission != null }
        val request = shadowOf(album).lastRequestedPermission
        assertEquals(listOf(READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_VIDEO)
        // Granting alone is not delivered to the activity, so onRequestPermissionsResult is called
        // by hand with the matching request code.
        album.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        return album
    }

    /**
     * True once the adapter reports count items and the last of them has a bound view holder.
     */
    private fun RecyclerView.loaded(count: Int): Boolean =
        adapter?.itemCount == count && findViewHolderForAdapterPosition(count - 1) != null

    private fun RecyclerView.tap(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun returnResult(album: AlbumAct) {
        waitFor { album.isFinishing }
        // The caller receives the picker's result code and data against the original intent, which
        // fires the builder's onResult callback.
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
    }

    private fun video(id: Long) = Uri.parse("content://media/external/video/media/$id")

    @Test
    fun singleChoiceReturnsTheTappedVideoNewestFirst() {
        var result: MediaFile? = null
        val album = openPicker { Album.video(caller).singleChoice().onResult { result = it }.start() }
        val grid = album.findViewById<RecyclerView>(R.id.rvMediaFile)
        waitFor { grid.loaded(3) }

        // Position 0 is id 2, the newest video, which sits in Download.
        grid.tap(0)
        returnResult(album)

        assertEquals(video(2), result!!.uri)
        assertEquals("Download", result!!.bucketName)
    }

    @Test
    fun switchingFolderShowsOnlyItsVideos() {
        var result: MediaFile? = null
        val album = openPicker { Album.video(caller).singleChoice().onResult { result = it }.start() }
        val grid = album.findViewById<RecyclerView>(R.id.rvMediaFile)
        val folders = album.findViewById<RecyclerView>(R.id.rvFolder)
        waitFor { grid.loaded(3) }

        // Tapping the title opens the folder panel.
        album.findViewById<View>(R.id.layoutTitle).performClick()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.layoutFolder).visibility)
        waitFor { folders.loaded(3) }
        val rows = (0..2).map { folders.findViewHolderForAdapterPosition(it)!!.itemView }
        // The first row counts every video; Download has one and Camera two.
        assertEquals(listOf("全部 3", "Download 1", "Camera 2"), rows.map {
            "${it.findViewById<TextView>(R.id.name).text} ${it.findViewById<TextView>(R.id.count).text}"
        })

        // Choosing Camera hides the panel and renames the title. The grid then holds only ids 3
        // and 1, newest first.
        folders.tap(2)
        assertEquals(View.GONE, album.findViewById<View>(R.id.layoutFolder).visibility)
        assertEquals("Camera", album.findViewById<TextView>(R.id.tvFolderName).text.toString())
        waitFor { grid.loaded(2) && grid.adapter!!.itemCount == 2 }

        // Position 1 in Camera is id 1, the older of its two videos.
        grid.tap(1)
        returnResult(album)
        assertEquals(video(1), result!!.uri)
    }

    @Test
    fun multipleChoiceStopsAtTheLimit() {
        var result: List<MediaFile>? = null
        val album = openPicker {
            Album.video(caller).multipleChoice().setMaxSelectedNum(2).onResult { result = it }.start()
        }
        val grid = album.findViewById<RecyclerView>(R.id.rvMediaFile)
        waitFor { grid.loaded(3) }

        // These taps select ids 3 and 2. The third tap goes over the limit of 2 and only raises
        // the limit toast.
        grid.tap(1)
        grid.tap(0)
        grid.tap(2)
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast())

        album.findViewById<View>(R.id.tvConfirm).performClick()
        returnResult(album)
        // Results come back in the order they were tapped, without the refused one.
        assertEquals(listOf(video(3), video(2)), result!!.map { it.uri })
    }

    @Test
    fun aReloadAfterAMediaChangeStartsAroundTheItemLastSeen() {
        // No pages are loaded, the anchor is at position 100, the page size is 20 and there are no
        // leading placeholders.
        val state = PagingState<Int, MediaFile>(listOf(), 100, PagingConfig(pageSize = 20), 0)
        // From anchor 100 and page size 20, the refresh key comes out at 70.
        assertEquals(70, MediaPagingSource(EmptyMediaSequence(), Mutex()).getRefreshKey(state))
    }

    @Test
    fun mediaChangeClearsTheSelectedBorders() {
        val album = openPicker { Album.video(caller).multipleChoice().start() }
        val grid = album.findViewById<RecyclerView>(R.id.rvMediaFile)
        waitFor { grid.loaded(3) }
        // A selected cell's card has a stroke width of 2, and an unselected one 0.
        val borders = { (0..2).map { (grid.findViewHolderForAdapterPosition(it) as MediaFileAdapter.ImageViewHolder).cardView.strokeWidth } }
        grid.tap(0)
        grid.tap(2)
        assertEquals(listOf(2, 0, 2), borders())

        // Notifying a change on the video URI makes the picker reload, which must empty the
        // selection and clear every border.
        album.contentResolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null)
        waitFor { (grid.adapter as MediaFileAdapter).selectedList.isEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 0, 0), borders())
    }
}
