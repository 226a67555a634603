/*
 * Drives the app end to end under Robolectric. launch() builds the launcher activity, follows the
 * intent it starts into NewMainActivity, and hands that screen to the test. Each test then taps
 * real views through click() and reads the next started intent, dialog or popup. One StandInServer
 * is started and its url() is published under NetConfig.SERVER_PROPERTY. Tests that need a
 * particular server reply install it with putFile and put null back in a finally block, so later
 * tests don't inherit it. Work that waits on background replies is polled with waitFor, which
 * moves the main looper's clock between checks.
 */
package com.example.musicclip.activity

import android.app.Application
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.PrefsStore
import app.dialog.PrivacyDialog
import com.example.musicclip.BaseApp
import com.example.musicclip.grade.GradeUtil
import com.example.musicclip.oss.TrailTimesAdUtils
import com.quanzhan.musicclip.R
import com.ralbenex.accountservices.net.NetConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import testsupport.Media
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        /**
         * Lazy, so the first read in setUp starts the server and sets the system property, and
         * later reads reuse that same instance.
         */
        val server: StandInServer by lazy {
            StandInServer.start(0).also { System.setProperty(NetConfig.SERVER_PROPERTY, it.url()) }
        }
    }

    private lateinit var app: Application

    @Before
    fun setUp() {
        // Read only for its side effect: it forces the lazy server to start, so the property is
        // set before any activity is built.
        server
        app = RuntimeEnvironment.getApplication()
    }

    /**
     * Runs every task queued on the main looper that is due now, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The screens let a tap through only 500 ms after the last one.
    private fun click(view: View) {
        // Zeroing the last-tap time makes the throttle treat the previous tap as long past.
        // performClick returns true only when a click listener is set, and idle() then runs
        // whatever that listener posted.
        BaseApp.lastTime = 0
        assertTrue(view.performClick())
        idle()
    }

    // Advances the clock a second at a time, giving the stand-in server real time to answer.
    private fun waitFor(what: String, done: () -> Boolean) {
        // Up to 120 checks, each sleeping 25 ms of real time and then moving the looper 1 s. A
        // condition gets about 3 s of real time and 120 s of looper time before the
        // AssertionError.
        repeat(120) {
            if (done()) return
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        throw AssertionError("no $what")
    }

    // The launcher named in the manifest opens the home screen and closes itself.
    private fun launch(): NewMainActivity {
        // setup() takes the activity through create, start and resume. nextStartedActivity hands
        // back the intent it started and removes it.
        val splash = Robolectric.buildActivity(initAd2::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(NewMainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // The home screen is built from that same intent, so any extras the launcher put on it
        // reach NewMainActivity.
        return Robolectric.buildActivity(NewMainActivity::class.java, next).setup().get()
    }

    /**
     * Null when no PrivacyDialog fragment is attached, and also when more than one is.
     */
    private fun consent(home: NewMainActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().singleOrNull()

    private fun tabs(home: NewMainActivity) =
        (0 until home.binding.tabLayout.tabCount).map { home.binding.tabLayout.getTabAt(it)!!.text.toString() }

    /**
     * Each call removes the intent it returns, so two calls in a row give two different starts.
     */
    private fun started(from: android.app.Activity): Intent = shadowOf(from).nextStartedActivity

    private fun listed(home: NewMainActivity, page: Int): List<String> {
        // Switching the page and idling lets the pager create that page's fragment before its view
        // is read.
        home.binding.viewPager.currentItem = page
        idle()
        val list = home.adapter.fragments[page].requireView().findViewById<RecyclerView>(R.id.recyclerview_drafts)
        // Measuring and laying the list out at 1080 by 1920 makes it bind rows. childCount counts
        // only those laid-out rows, not every adapter item.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_workname).text.toString()
        }
    }

    @Test
    fun firstLaunchAcceptShowsDraftsAndWorks() {
        Media.readDurations()
        // One-second WAV files in the app's "save" and "Work" folders must show up as one draft
        // and one work.
        Media.wav(File(app.getExternalFilesDir("save"), "draft1.wav"), 1)
        Media.wav(File(app.getExternalFilesDir("Work"), "work1.wav"), 1)
        val home = launch()
        val dialog = consent(home)!!
        assertTrue(dialog.dialog!!.isShowing)
        click(dialog.dialog!!.findViewById(R.id.dialog_confirm))
        assertTrue(PrefsStore.getPrivacy())
        assertNull(consent(home))
        assertEquals(listOf("Drafts", "Works"), tabs(home))
        // Names are compared without their extension, so "draft1.wav" matches "draft1".
        assertEquals(listOf("draft1"), listed(home, 0).map { it.substringBefore('.') })
        assertEquals(listOf("work1"), listed(home, 1).map { it.substringBefore('.') })
    }

    @Test
    fun firstLaunchRefuseClosesTheApp() {
        val home = launch()
        click(consent(home)!!.dialog!!.findViewById(R.id.dialog_cancel))
        assertTrue(home.isFinishing)
        // Refusing finishes the home screen and leaves the consent flag unset.
        assertFalse(PrefsStore.getPrivacy())
    }

    @Test
    fun laterLaunchGoesStraightHome() {
        PrefsStore.setPrivacy(true)
        // The row is inserted with only a display name and a relative path. The content URI
        // returned here is what the works page must list.
        val work = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "song.wav")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/Music Clip/Works")
        })!!
        // a phone names the bucket after the file's own folder; the stand-in store after the first
        app.contentResolver.update(work, ContentValues().apply { put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Works") }, null, null)
        val home = launch()
        assertNull(consent(home))
        assertEquals(listOf("Drafts", "Works"), tabs(home))
        // the pages shown hold the works saved to the media store
        assertEquals(listOf(work), (home.fragments[1] as fragment.WorkFragment).uris)
    }

    @Test
    fun newClipOpensTheNewProjectScreen() {
        PrefsStore.setPrivacy(true)
        val home = launch()
        click(home.binding.newClipView)
        val intent = started(home)
        assertEquals(NewMaterialActivity::class.java.name, intent.component!!.className)
        // Building the started activity checks that NewMaterialActivity starts from that intent
        // without throwing.
        Robolectric.buildActivity(NewMaterialActivity::class.java, intent).setup()
    }

    @Test
    fun settingsOpenTheirPages() {
        PrefsStore.setPrivacy(true)
        val home = launch()
        click(home.binding.settingView)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, started(home)).setup().get()
        // The four rows are tapped in this order, and each tap's intent is taken at once. pages[0]
        // to pages[3] therefore follow the same order.
        val pages = listOf(R.id.cl_privacy, R.id.cl_user, R.id.cl_feedback, R.id.cl_aboutus).map {
            click(settings.findViewById(it))
            started(settings)
        }
        // The first two rows both open WebActivity and differ only by their "title" extra.
        assertEquals(WebActivity::class.java.name, pages[0].component!!.className)
        assertEquals("隐私政策", pages[0].getStringExtra("title"))
        assertEquals(WebActivity::class.java.name, pages[1].component!!.className)
        assertEquals("用户协议", pages[1].getStringExtra("title"))
        assertEquals(FeedbackActivity::class.java.name, pages[2].component!!.className)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, pages[3]).setup().get()
        assertEquals("音频剪辑", about.binding.tvAppName.text.toString())
        assertEquals("v1.0", about.binding.tvVersion.text.toString())
    }

    @Test
    fun feedbackNeedsFiftyCharactersThenSendsAMail() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<Spinner>(R.id.sp_feedback).setSelection(1)
        val content = feedback.findViewById<EditText>(R.id.et_content)
        // 49 characters are one short of the 50 needed, so submitting starts nothing.
        content.setText("x".repeat(49))
        click(feedback.findViewById(R.id.bt_submit))
        assertNull(shadowOf(feedback).nextStartedActivity)
        content.setText("x".repeat(50))
        // The counter shows the current length over the 50-character minimum.
        assertEquals("50/50", feedback.findViewById<TextView>(R.id.tv_currentLength).text.toString())
        click(feedback.findViewById(R.id.bt_submit))
        val mail = started(feedback)
        // The mail intent is a SENDTO with a mailto address. Its subject starts with the same name
        // the about page shows, and its body ends with the typed text.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.data)
        assertEquals("音频剪辑Problem", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("x".repeat(50)))

        // Tapping the address copies it as the clipboard's first item.
        click(feedback.findViewById(R.id.tv_email))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("feedback@mail.example", clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(feedback.findViewById(R.id.tv_learnMore))
        val terms = Robolectric.buildActivity(UserServiceTermActivity::class.java, started(feedback)).setup().get()
        assertEquals("音频剪辑 Terms of Service", terms.titleView.text.toString())
    }

    @Test
    fun ratePromptComesAfterItsDelayAndLeadsToStoreOrFeedback() {
        // The rate-prompt config reply is served from this path until the finally block clears it.
        server.putFile("/goodReputationGui/findJson", """{"code":"0","msg":"ok","data":{"main":{"open":true,"probability":101}}}""")
        try {
            // one store app is installed
            val market = ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" }
            }
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent().setData(Uri.parse("market://details?id=android.browser")), market
            )
            PrefsStore.setPrivacy(true)
            val start = SystemClock.uptimeMillis()
            val home = launch()
            waitFor("rate prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The looper clock must have moved at least 30 000 ms since launch, so the prompt does
            // not appear before 30 s.
            assertTrue(SystemClock.uptimeMillis() - start >= 30_000)
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_review))
            val store = started(home)
            assertEquals(Intent.ACTION_VIEW, store.action)
            // The review button opens the market details page for this app's own package and pins
            // the intent to the registered store's package.
            assertEquals("market://details?id=" + app.packageName, store.dataString)
            assertEquals("com.android.vending", store.`package`)

            // Shows the prompt again directly, to check that its contact button leads to feedback.
            GradeUtil.getInstance(home, "your-app-id").showGradeDialog()
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact))
            assertEquals(FeedbackActivity::class.java.name, started(home).component!!.className)
        } finally {
            server.putFile("/goodReputationGui/findJson", null)
        }
    }

    @Test
    fun badConfigRepliesAreIgnored() {
        // The rate config gets an empty JSON object and the ad config an empty body.
        server.putFile("/goodReputationGui/findJson", "{}")
        server.putFile("/ad/aos-musicclip.json", "")
        val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions from any thread are collected instead of ending the run, so one thrown on a
        // background thread is seen here too.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
        try {
            PrefsStore.setPrivacy(true)
            assertFalse(TrailTimesAdUtils.haveLoadAd)
            launch()
            // Waits up to 60 × 50 ms, about 3 s of real time, and stops early once something is
            // thrown.
            repeat(60) { if (thrown.isEmpty()) Thread.sleep(50) }
            assertEquals(listOf<Throwable>(), thrown.toList())
            // The ad flag starts false and must stay false when the ad config body is empty.
            assertFalse(TrailTimesAdUtils.haveLoadAd)
        } finally {
            // The previous handler and both server paths are restored even when an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            server.putFile("/goodReputationGui/findJson", null)
            server.putFile("/ad/aos-musicclip.json", null)
        }
    }

    @Test
    fun forcedUpdateShowsTheUpdatePopup() {
        // The reply sets forceUpdate to true and gives the version name, message and size that the
        // popup must show.
        server.putFile(
            "/aos-musicclip.json", """{"controls":{"updateTrail":false,"freeTrailTimes":{"saveCountSave":2},
            "forceUpdate":true,"updateInformation":{"versionCode_huawei":"2","versionCode_umeng":"2",
            "versionCode_google":"2","versionName":"2.0","msgOfUpdate":"Faster export","size":"12 MB"}}}"""
        )
        try {
            PrefsStore.setPrivacy(true)
            launch()
            val shadowApp = shadowOf(app)
            // The popup comes from a background fetch, so the test polls the application's latest
            // PopupWindow until it is showing.
            waitFor("update popup") { shadowApp.latestPopupWindow?.isShowing == true }
            val popup = shadowApp.latestPopupWindow.contentView
            assertEquals("2.0", popup.findViewById<TextView>(R.id.tv_version).text.toString())
            assertEquals("Faster export", popup.findViewById<TextView>(R.id.tv_detail).text.toString())
            assertEquals("12 MB", popup.findViewById<TextView>(R.id.tv_size).text.toString())
        } finally {
            server.putFile("/aos-musicclip.json", null)
        }
    }
}
