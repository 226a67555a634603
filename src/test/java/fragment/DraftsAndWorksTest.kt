/*
 * Checks the drafts and works lists in NewMainActivity against real WAV files written into the
 * app's external "save" and "Work" folders. setUp makes ShadowMediaPlayer read each WAV's length
 * from its header through Media.readDurations, so a playing row ends after the file's real length.
 * row lays the list out so a view holder exists at a position, and more opens that row's
 * MoreDialog; after each action the main looper is idled and DraftsFragment.instance is read
 * again.
 */
package fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.audio.PrefsStore
import app.dialog.MoreDialog
import com.example.musicclip.activity.DenoiseActivity
import com.example.musicclip.activity.EditActivity
import com.example.musicclip.activity.NewMainActivity
import com.quanzhan.musicclip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.Media
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DraftsAndWorksTest {
    /**
     * Looked up on each use through RuntimeEnvironment, so it is always the application of the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Media.readDurations()
        // Set before every test, ahead of building any activity.
        PrefsStore.setPrivacy(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(list: RecyclerView, i: Int): View {
        // Robolectric gives the list no size, so it is measured exactly 720 by 1280 and laid out
        // to bind rows; the !! throws if position i is not bound in that space.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun more(list: RecyclerView, i: Int): MoreDialog {
        row(list, i).findViewById<View>(R.id.iv_more).performClick()
        idle()
        // MoreDialog.instance is shared; here it holds the dialog the click just opened.
        return MoreDialog.instance
    }

    @Test
    fun listsPlayRenameCopyDeleteDenoiseAndOpenTheEditor() {
        val save = app.getExternalFilesDir("save")!!
        // 65 seconds at 8000 samples of 2 bytes is 1,040,000 data bytes; Media.seconds divides
        // that by the byte rate 16000 to get 65.0, the shadow player reports 65000 ms, and the row
        // shows "01:05".
        Media.wav(File(save, "draft.wav"), 65)
        Media.wav(File(app.getExternalFilesDir("Work"), "work.wav"), 3)
        val activity = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()
        idle()
        val drafts = DraftsFragment.instance
        assertEquals(listOf("draft.wav"), drafts.fileNames)
        assertEquals("01:05", drafts.items[0].duration)
        // Moving to page 1 creates the works list; the test then goes back to page 0 for the
        // drafts.
        activity.binding.viewPager.currentItem = 1
        idle()
        assertEquals(listOf("work.wav"), WorkFragment.instance.fileNames)
        activity.binding.viewPager.currentItem = 0
        idle()

        val list = drafts.binding.rvDrafts
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        // The first tap starts the row's player and the second pauses it.
        assertTrue(drafts.adapter.players[0].isPlaying)
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        assertFalse(drafts.adapter.players[0].isPlaying)
        // played to its end, the row starts again on the next tap
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        // 66 seconds of looper time passes the 65-second length, so the player reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66))
        assertFalse(drafts.adapter.players[0].isPlaying)
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        assertTrue(drafts.adapter.players[0].isPlaying)
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        // binding the row again keeps its one player
        list.adapter!!.notifyItemChanged(0)
        row(list, 0)
        assertEquals(1, drafts.adapter.players.size)

        // rename
        more(list, 0).view!!.findViewById<View>(R.id.tv_rename).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.et_getname).setText("song")
        rename.findViewById<View>(R.id.tv_yes).performClick()
        idle()
        // The ".wav" extension is kept when "song" is entered.
        assertEquals(listOf("song.wav"), DraftsFragment.instance.fileNames)

        // copy
        more(list, 0).view!!.findViewById<View>(R.id.tv_wifi).performClick()
        idle()
        assertEquals(2, DraftsFragment.instance.fileNames.size)

        // delete: no keeps the file, yes deletes it
        more(list, 0).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_no).performClick()
        idle()
        // After "no", both files are still in the save folder.
        assertEquals(2, save.list()!!.size)
        more(list, 0).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        idle()
        assertEquals(1, save.list()!!.size)
        // After "yes", one file is gone from the folder and one row from the list.
        assertEquals(1, DraftsFragment.instance.fileNames.size)

        // denoise opens the denoise screen with the file
        more(list, 0).view!!.findViewById<View>(R.id.tv_open).performClick()
        val denoise = shadowOf(activity).nextStartedActivity
        assertEquals(DenoiseActivity::class.java.name, denoise.component!!.className)
        // The denoise screen gets the row's full path under "path".
        assertEquals(DraftsFragment.instance.filePaths[0], denoise.getStringExtra("path"))

        // tapping a row opens the editor with it
        row(DraftsFragment.instance.binding.rvDrafts, 0).findViewById<View>(R.id.item).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        // The editor gets a list holding only that path under "pathList".
        assertEquals(arrayListOf(DraftsFragment.instance.filePaths[0]), edit.getStringArrayListExtra("pathList"))
    }

    @Test
    fun anUnreadableDraftLeavesTheOtherRowsTheirOwnPlayers() {
        val save = app.getExternalFilesDir("save")!!
        // Ten zero bytes are shorter than the 44-byte header, so the provider from readDurations
        // returns null for this file; the added IOException also makes setting it as a data source
        // fail.
        val bad = File(save, "bad.wav").apply { writeBytes(ByteArray(10)) }
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.path), IOException("unreadable"))
        val good = Media.wav(File(save, "good.wav"), 2).path
        Robolectric.buildActivity(NewMainActivity::class.java).setup()
        idle()
        val drafts = DraftsFragment.instance
        val list = drafts.binding.rvDrafts
        // With two rows, the other row is at 1 - at, whichever order the files are listed in.
        val at = drafts.filePaths.indexOf(good)
        // Binding that row first creates its player, so its shadow can be set up on the next line.
        row(list, 1 - at)
        // as on a device, starting the unreadable file's player only reports an error
        shadowOf(drafts.adapter.players[1 - at]).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        // The unreadable row is tapped first, then the good one.
        for (i in listOf(1 - at, at)) row(list, i).findViewById<View>(R.id.iv_play).performClick()
        assertTrue(drafts.adapter.players[at].isPlaying)
        // The playing player still holds good.wav's source, so the other row's failure did not
        // change which file this row plays.
        assertEquals(DataSource.toDataSource(good), shadowOf(drafts.adapter.players[at]).dataSource)
    }
}
