import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralbenex.accountservices.net.NetConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * The app's start command (README: mvn -q -B test -Dtest=ShowHome). Robolectric is the phone here:
 * this starts the stand-in server, the Application and the launcher activity that the manifest
 * names, follows it to the home screen, accepts the first-run consent as a user would, and prints
 * what the screen shows. Its name keeps it out of the test runs.
 */
@RunWith(RobolectricTestRunner::class)
class ShowHome {
    private fun print(view: View, depth: Int = 0) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun show() {
        val server = StandInServer.start(0)
        System.setProperty(NetConfig.SERVER_PROPERTY, server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            println("application: " + app.javaClass.name)
            val launcher = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            println("launcher: " + launcher.javaClass.name)
            val home = start(shadowOf(launcher).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idle()
            println("home screen: " + home.javaClass.name)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("-- first-run dialog --")
                print(dialog.window!!.decorView)
                dialog.findViewById<View>(app.resources.getIdentifier("dialog_confirm", "id", app.packageName)).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            println("-- home screen --")
            print(home.window.decorView)
        } finally {
            server.stop()
        }
    }
}
