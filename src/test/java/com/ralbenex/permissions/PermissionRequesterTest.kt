/*
 * Checks PermissionRequester's requestPermissions extension on a TestScreen by answering the
 * system prompt by hand: onRequestPermissionsResult is called with the request code Robolectric
 * recorded, then the main looper is idled. Each test passes a callback that stores its boolean in
 * result, which stays null until an answer reaches it. The cases cover a grant with the
 * explanation dialog on screen, a refusal that goes through the settings page, an interrupted
 * request, and a permission newer than the device's SDK.
 */
package com.ralbenex.permissions

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.quanzhan.musicclip.R
import com.ralbenex.commonbase.base.act.TestScreen
import com.ralbenex.permissions.PermissionRequester.Companion.requestPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and a null result.
     */
    private val activity = Robolectric.buildActivity(TestScreen::class.java).setup().get()
    private var result: Boolean? = null

    private fun answerSystemPrompt(grant: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // Asserts the prompt asked for RECORD_AUDIO alone; in
        // permissionNewerThanTheDeviceIsNotAskedFor this is what shows READ_MEDIA_IMAGES was left
        // out.
        assertEquals(RECORD_AUDIO, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(grant))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantShowsTopExplanationWhileAsking() {
        activity.requestPermissions(false, RECORD_AUDIO) { result = it }
        // Runs 300 ms of main-looper time before looking for the explanation dialog.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        val top = ShadowDialog.getLatestDialog()
        assertTrue(top.isShowing)
        assertEquals("权限申请说明", top.findViewById<TextView>(R.id.tv_permission_title)!!.text.toString())
        // The content holds one numbered line per permission, ending in a newline.
        assertEquals("1.麦克风：用于录制声音\n", top.findViewById<TextView>(R.id.tv_permission_content)!!.text.toString())

        // Granting in the shadow application before answering makes the permission check agree
        // with the prompt's answer.
        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        answerSystemPrompt(PackageManager.PERMISSION_GRANTED)

        assertEquals(true, result)
        assertFalse(top.isShowing)
    }

    @Test
    fun refusalLeadsToSettingsPage() {
        activity.requestPermissions(false, RECORD_AUDIO) { result = it }
        // Set before the denial is delivered; with it the test expects the rationale dialog below.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        answerSystemPrompt(PackageManager.PERMISSION_DENIED)

        // the rationale dialog waits for the user, its confirm button leads to the settings
        val rationale = ShadowDialog.getLatestDialog()
        assertTrue(rationale.isShowing)
        // No answer reaches the callback while the rationale dialog waits for the user.
        assertNull(result)
        val toSettings = rationale.findViewById<TextView>(R.id.btn_permission_positive)!!
        assertEquals("去设置", toSettings.text.toString())
        toSettings.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals("package:" + activity.packageName, started.intent.dataString)

        // back from the settings page without granting
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Coming back from settings cancelled and without a grant ends in false.
        assertEquals(false, result)
    }

    @Test
    fun interruptedRequestIsNoGrant() {
        activity.requestPermissions(false, RECORD_AUDIO) { result = it }
        val request = shadowOf(activity).lastRequestedPermission
        // Empty arrays are what Android delivers when a permission request is interrupted; the
        // callback is not called, so result stays null.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(), intArrayOf())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(result)
    }

    @Test
    fun permissionNewerThanTheDeviceIsNotAskedFor() {
        val sdk = Build.VERSION.SDK_INT
        // S_V2 is API 32, below API 33 where READ_MEDIA_IMAGES was added.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            activity.requestPermissions(false, READ_MEDIA_IMAGES, RECORD_AUDIO) { result = it }
            shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
            answerSystemPrompt(PackageManager.PERMISSION_GRANTED)
            assertEquals(true, result)
        } finally {
            // SDK_INT is a static field, so it is restored even when the test fails, before other
            // tests run in the same environment.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
