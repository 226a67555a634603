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
import testsupport.Media
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DraftsAndWorksTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Media.readDurations()
        PrefsStore.setPrivacy(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(list: RecyclerView, i: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun more(list: RecyclerView, i: Int): MoreDialog {
        row(list, i).findViewById<View>(R.id.iv_more).performClick()
        idle()
        return MoreDialog.instance
    }

    @Test
    fun listsPlayRenameCopyDeleteDenoiseAndOpenTheEditor() {
        val save = app.getExternalFilesDir("save")!!
        Media.wav(File(save, "draft.wav"), 65)
        Media.wav(File(app.getExternalFilesDir("Work"), "work.wav"), 3)
        val activity = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()
        idle()
        val drafts = DraftsFragment.instance
        assertEquals(listOf("draft.wav"), drafts.fileNames)
        assertEquals("01:05", drafts.items[0].duration)
        activity.binding.viewPager.currentItem = 1
        idle()
        assertEquals(listOf("work.wav"), WorkFragment.instance.fileNames)
        activity.binding.viewPager.currentItem = 0
        idle()

        val list = drafts.binding.rvDrafts
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        assertTrue(drafts.adapter.players[0].isPlaying)
        row(list, 0).findViewById<View>(R.id.iv_play).performClick()
        assertFalse(drafts.adapter.players[0].isPlaying)

        // rename
        more(list, 0).view!!.findViewById<View>(R.id.tv_rename).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.et_getname).setText("song")
        rename.findViewById<View>(R.id.tv_yes).performClick()
        idle()
        assertEquals(listOf("song.wav"), DraftsFragment.instance.fileNames)

        // copy
        more(list, 0).view!!.findViewById<View>(R.id.tv_wifi).performClick()
        idle()
        assertEquals(2, DraftsFragment.instance.fileNames.size)

        // delete: no keeps the file, yes deletes it
        more(list, 0).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_no).performClick()
        idle()
        assertEquals(2, save.list()!!.size)
        more(list, 0).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        idle()
        assertEquals(1, save.list()!!.size)
        assertEquals(1, DraftsFragment.instance.fileNames.size)

        // denoise opens the denoise screen with the file
        more(list, 0).view!!.findViewById<View>(R.id.tv_open).performClick()
        val denoise = shadowOf(activity).nextStartedActivity
        assertEquals(DenoiseActivity::class.java.name, denoise.component!!.className)
        assertEquals(DraftsFragment.instance.filePaths[0], denoise.getStringExtra("path"))

        // tapping a row opens the editor with it
        row(DraftsFragment.instance.binding.rvDrafts, 0).findViewById<View>(R.id.item).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(arrayListOf(DraftsFragment.instance.filePaths[0]), edit.getStringArrayListExtra("pathList"))
    }
}
